/*
 * Sends a status and progress update for one anime or manga list entry to a remote list API over
 * HTTP. Each call runs on the IO dispatcher and holds a shared mutex, so updates go out one at a
 * time. The caller's status word is first mapped to the remote vocabulary. It is then posted with
 * the progress count as a form body, and the call returns true only for a 2xx response.
 */
package app.anilist

import com.belvidor.akiyama.data.utils.ApiConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object MalUpdater {
    /**
     * Shared by every call on this object. While another update holds the lock, withLock suspends
     * instead of blocking a thread.
     */
    val mutex = Mutex()

    suspend fun updateProgress(
        animeOrMangaId: Int,
        progress: Int,
        accessToken: String,
        status: String,
        isManga: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Matching ignores case. For example, "Paused" becomes "on_hold", and any word not
            // listed falls back to "reading".
            val malStatus = if (isManga) {
                when (status.lowercase()) {
                    "current", "reading" -> "reading"
                    "plan_to_watch", "plan_to_read", "pending", "planning" -> "plan_to_read"
                    "completed" -> "completed"
                    "dropped" -> "dropped"
                    "on_hold", "paused" -> "on_hold"
                    else -> "reading"
                }
            } else {
                // Anime entries use the watching vocabulary: "planning" maps to "plan_to_watch",
                // and unknown words become "watching".
                when (status.lowercase()) {
                    "current", "watching" -> "watching"
                    "plan_to_watch", "pending", "planning" -> "plan_to_watch"
                    "completed" -> "completed"
                    "dropped" -> "dropped"
                    "on_hold", "paused" -> "on_hold"
                    else -> "watching"
                }
            }


            val type = if (isManga) "manga" else "anime"
            // The base URL is joined to the path with no separator, so it must end with a slash.
            // For example, anime id 42 gives ".../v2/anime/42/my_list_status".
            val urlStr = "${ApiConfig.getMalApiUrl()}v2/$type/$animeOrMangaId/my_list_status"

            try {
                val url = URL(urlStr)
                val conn = url.openConnection() as HttpURLConnection

                // Sent as POST, with the intended PATCH method given in an override header
                conn.setRequestProperty("X-HTTP-Method-Override", "PATCH")

                conn.requestMethod = "POST"


                conn.setRequestProperty("Authorization", "Bearer $accessToken")
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.doOutput = true
                conn.connectTimeout = 15000
                conn.readTimeout = 15000

                val progressField = if (isManga) "num_chapters_read" else "num_watched_episodes"
                // Manga sends chapters read and anime sends episodes watched. For example, the
                // body can be "status=completed&num_watched_episodes=12".
                val body = "status=$malStatus&$progressField=$progress"

                val os = conn.outputStream
                val writer = OutputStreamWriter(os, StandardCharsets.UTF_8)
                writer.write(body)
                writer.flush()
                writer.close()
                os.close()

                val code = conn.responseCode
                // Reading responseCode completes the request. Any code outside 200 to 299 counts
                // as failure.
                if (code !in 200..299) {
                    val errorStream = conn.errorStream
                    if (errorStream != null) {
                        val reader = BufferedReader(InputStreamReader(errorStream, StandardCharsets.UTF_8))
                        reader.close()
                    }
                    return@withLock false
                }

                return@withLock true
            } catch (e: Exception) {
                // Network, URL and IO errors are caught here, so callers see only false and never
                // the cause.
                return@withLock false
            }
        }
    }
}
