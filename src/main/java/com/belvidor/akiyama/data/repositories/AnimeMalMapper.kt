package com.belvidor.akiyama.data.repositories

import app.anilist.AniListApi
import com.belvidor.akiyama.data.utils.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * MyAnimeList list entries of the favourites: status and progress updates, and the MAL id of an
 * AniList entry.
 */
object AnimeMalMapper {

    suspend fun fetchMalIdFromAniList(isManga: Boolean, anilistId: Int): Int? = AniListApi.fetchMalId(isManga, anilistId)

    /**
     * Sends the status and, when given, the progress; true only for a 2xx answer.
     */
    fun updateEntry(
        accessToken: String,
        malId: Int,
        status: String,
        numWatchedChapters: Int? = null,
        numWatchedEpisodes: Int? = null,
        isManga: Boolean
    ): Boolean = try {
        val type = if (isManga) "manga" else "anime"
        val conn = (URL("${ApiConfig.getMalApiUrl()}v2/$type/$malId/my_list_status").openConnection() as HttpURLConnection).apply {
            // HttpURLConnection has no PATCH, so it goes as POST with the override header.
            requestMethod = "POST"
            setRequestProperty("X-HTTP-Method-Override", "PATCH")
            setRequestProperty("Authorization", "Bearer $accessToken")
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            doOutput = true
            connectTimeout = 15000
            readTimeout = 15000
        }
        var body = "status=$status"
        if (numWatchedChapters != null) body += "&num_chapters_read=$numWatchedChapters"
        if (numWatchedEpisodes != null) body += "&num_watched_episodes=$numWatchedEpisodes"
        conn.outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }
        conn.responseCode in 200..299
    } catch (_: Exception) { false }
}
