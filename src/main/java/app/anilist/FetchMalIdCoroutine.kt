package app.anilist

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Busca en MyAnimeList el ID del primer anime que coincide con el título; null si no hay
 * resultado o falla la red.
 */
class FetchMalIdCoroutine(
    private val title: String,
    private val accessToken: String
) : suspend (CoroutineScope) -> Int? {
    override suspend fun invoke(scope: CoroutineScope): Int? = try {
        val url = "https://api.myanimelist.net/v2/anime?q=" + URLEncoder.encode(title, "UTF-8") + "&limit=1"
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            setRequestProperty("Authorization", "Bearer $accessToken")
            connectTimeout = 15000
            readTimeout = 15000
        }
        if (conn.responseCode in 200..299) {
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            JSONObject(body).optJSONArray("data")?.optJSONObject(0)?.optJSONObject("node")?.optInt("id", -1)?.takeIf { it > 0 }
        } else null
    } catch (_: Exception) { null }
}
