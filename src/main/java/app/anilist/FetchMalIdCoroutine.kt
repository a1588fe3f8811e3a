package app.anilist

import com.belvidor.akiyama.data.utils.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Busca en MyAnimeList el ID de un anime por su título, con el token del usuario.
 */
class FetchMalIdCoroutine(
    private val title: String,
    private val accessToken: String
) {
    /**
     * @return El ID del primer resultado, o `null` si no hay ninguno o falla la red.
     */
    operator fun invoke(): Int? = try {
        val query = URLEncoder.encode(title, "UTF-8")
        val conn = URL("${ApiConfig.getMalApiUrl()}v2/anime?q=$query&limit=1").openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", "Bearer $accessToken")
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        if (conn.responseCode !in 200..299) null
        else JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            .optJSONArray("data")?.optJSONObject(0)?.optJSONObject("node")
            ?.optInt("id", -1)?.takeIf { it > 0 }
    } catch (_: Exception) { null }
}
