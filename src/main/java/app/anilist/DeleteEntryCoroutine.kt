/*
 * Sends a DELETE for one MyAnimeList list entry with a bearer token and reports success as a 2xx
 * status. Any exception, including a network failure, gives false.
 */
package app.anilist

import com.belvidor.akiyama.data.utils.ApiConfig
import kotlinx.coroutines.CoroutineScope
import java.net.HttpURLConnection
import java.net.URL

/**
 * Borra una entrada de la lista del usuario en MyAnimeList; true si el servidor la aceptó.
 */
class DeleteEntryCoroutine(
    private val accessToken: String,
    private val malId: Int,
    private val isManga: Boolean
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = try {
        val type = if (isManga) "manga" else "anime"
        // getMalApiUrl is joined directly to v2/, so it must end with a slash. For example, malId
        // 21 as anime gives …/v2/anime/21/my_list_status.
        val conn = (URL("${ApiConfig.getMalApiUrl()}v2/$type/$malId/my_list_status").openConnection() as HttpURLConnection).apply {
            requestMethod = "DELETE"
            setRequestProperty("Authorization", "Bearer $accessToken")
            connectTimeout = 15000
            readTimeout = 15000
        }
        conn.responseCode in 200..299
    } catch (_: Exception) { false }
}
