/*
 * Fetches a title's episode list from the AniList-based API. It builds the query URL once, then
 * retries the request. Every failure path ends in an empty list rather than a thrown exception.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.ApiConfig
import java.net.URLEncoder
import kotlinx.coroutines.delay

suspend fun DetailViewModel.NetflixEpisodesCoroutine(
    anilistUrl: String,
    cleanAnime: Anime,
    currentLang: String,
    model: DetailViewModel,
    isFallback: Boolean,
): List<Episode> {
    val episodesUrl = try {
        val base = ApiConfig.getAnilistUrl().trimEnd('/')
        val pureSlug = AnimeMasterFetcher.extractPureSlug(anilistUrl)
        // URLEncoder turns spaces into "+", so "One Piece" is sent as "One+Piece".
        val encodedTitle = URLEncoder.encode(cleanAnime.title, "UTF-8")

        var baseUrl = "$base/episodes/$pureSlug?lang=$currentLang&title=$encodedTitle"

        if (!model.anilistId.isNullOrEmpty()) baseUrl += "&anilist_id=${model.anilistId}"
        if (!model.malId.isNullOrEmpty()) baseUrl += "&mal_id=${model.malId}"
        if (isFallback) baseUrl += "&t=${System.currentTimeMillis()}" // Cache bust

        baseUrl
    } catch (e: Exception) {
        // Any error while building the URL ends the fetch before any request is made.
        return emptyList()
    }

    val maxRetries = 3
    // A successful response returns at once. A failed status or an exception waits one second and
    // tries again, except after the third attempt, so waiting totals at most two seconds.
    repeat(maxRetries) { attempt ->
        try {
            val response = model.networkDataSource.getNetflixEpisodes(episodesUrl)
            if (response.isSuccessful) {
                return response.body() ?: emptyList()
            }
        } catch (e: Exception) {
        }

        if (attempt < maxRetries - 1) {
            try {
                delay(1000)
            } catch (e: Exception) {
                return emptyList()
            }
        }
    }

    return emptyList()
}
