/*
 * Sends JSON bodies to the AniList GraphQL endpoint from ApiConfig and converts list status
 * strings between AniList and local form through AniListRepository. Both public post functions
 * lead into the private post, and the only difference is whether a bearer token is attached. The
 * MAL id lookup and the progress update are passed to action objects that are built from the
 * arguments and invoked at once.
 */
package app.anilist

import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.ui.common.AniListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * Llamadas a la API GraphQL de AniList que usan las acciones de este paquete.
 */
object AniListApi {

    /**
     * Returns the body only for a 2xx status; HTTP errors and exceptions yield null.
     */
    suspend fun postGraphQl(body: String): String? = post(null, body)

    suspend fun postGraphQlAuthorized(accessToken: String, body: String): String? = post(accessToken, body)

    fun toAniListStatus(localStatus: String): String = AniListRepository.mapLocalStatusToAniList(localStatus)

    fun toLocalStatus(aniStatus: String): String = AniListRepository.mapStatus(aniStatus)

    suspend fun fetchMalId(isManga: Boolean, anilistId: Int): Int? = FetchMalIdAction(isManga, anilistId)()

    suspend fun updateProgress(status: String, accessToken: String, mediaId: Int, progress: Int): Boolean =
        UpdateProgressAction(status, accessToken, mediaId, progress)()

    /**
     * Runs on Dispatchers.IO so the blocking connection work happens off the caller's thread, and
     * the caller stays suspended until the whole response has been read.
     */
    private suspend fun post(accessToken: String?, body: String): String? = withContext(Dispatchers.IO) {
        try {
            val conn = URL(ApiConfig.getAniListGraphQlUrl()).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            // Only the authorized variant passes a token, so anonymous calls send no Authorization
            // header.
            if (accessToken != null) conn.setRequestProperty("Authorization", "Bearer $accessToken")
            conn.doOutput = true
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }
            if (conn.responseCode in 200..299) {
                conn.inputStream.bufferedReader(StandardCharsets.UTF_8).use { it.readText() }
            } else {
                // A failing status such as 401 still has its error body read and thrown away, and
                // errorStream may be null, hence the ?. call.
                conn.errorStream?.use { it.readBytes() }
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
