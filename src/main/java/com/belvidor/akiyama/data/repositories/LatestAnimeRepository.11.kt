package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class LatestAnimeRepository(
    private val networkDataSource: NetworkDataSource,
) {

    /**
     * Returns at most 23 results for the active Prefs.language. The cache is tried first except in
     * TV mode. Any failure yields an empty list rather than an exception.
     */
    suspend fun searchAnime(
        query: String,
        isTvMode: Boolean,
    ): List<MainScreenContent> {

        // ── Check cache string search (skip on TV) ────────────────────────────
        if (!isTvMode) {
            // ENGLISH never reads the search cache, and it never writes it further down either.
            if (Prefs.language != AppLanguage.ENGLISH) {
                try {
                    // Inside this branch the language is never ENGLISH, so the flag is true only
                    // for ENGLISH_V2.
                    val isEnglishMode = (Prefs.language == AppLanguage.ENGLISH || Prefs.language == AppLanguage.ENGLISH_V2)
                    val cached = AnimeMasterFetcher.getSearchCache(query, isEnglishMode)
                    // A null or empty cache entry counts as a miss, and so does an exception from
                    // the lookup or the parser. All three fall through to the live search.
                    if (!cached.isNullOrEmpty()) {
                        return parseCacheResults(cached)
                    }
                } catch (_: Exception) { /* Fall back to a live search */ }
            }
        }

        // Every early return and any caught exception leaves this empty list as the result. Those
        // paths also skip the caching step below.
        var results = listOf<MainScreenContent>()
        try {
            results = when (Prefs.language) {
                AppLanguage.FRENCH -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeFr1(query)
                    // This return exits searchAnime directly, not just the when branch.
                    if (!response.isSuccessful) return results
                    val resBody = response.body()
                    if (resBody == null || !resBody.success) return results
                    val fr1Items = resBody.data
                    val animeList = fr1Items.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, episodeCount = item.episode
                        )
                    }
                    // The list is capped at 23 before enrichment, so no more than 23 items are
                    // ever enriched or returned.
                    enrichListInBatch(animeList.take(23), "SEARCH_FR1")
                }
                AppLanguage.HINDI -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeHi(query)
                    if (!response.isSuccessful) return results
                    enrichListInBatch(response.body().orEmpty().take(23), "SEARCH_HI")
                }
                AppLanguage.PORTUGUESE -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimePt(query)
                    if (!response.isSuccessful) return results
                    val animeList = response.body().orEmpty().map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_PT")
                }
                AppLanguage.MULTILANGUAGE -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeMl(query)
                    if (!response.isSuccessful) return results
                    val mlResponse = response.body()
                    if (mlResponse == null || !mlResponse.success) return results
                    val mlItems = mlResponse.data
                    val animeList = mlItems.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, episodeCount = item.episode
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_ML")
                }
                AppLanguage.ENGLISH_V3 -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeEn3(query)
                    if (!response.isSuccessful) return results
                    val en3Response = response.body()
                    if (en3Response == null || !en3Response.success) return results
                    val en3Items = en3Response.data
                    val animeList = en3Items.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, episodeCount = item.episode
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_EN3")
                }
                AppLanguage.ENGLISH_V2 -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeEn2(query)
                    if (!response.isSuccessful) return results
                    val responseBody = response.body()
                    if (responseBody == null || !responseBody.success) return results
                    val animeList = response.body()!!.data.take(23)
                    enrichListInBatch(animeList, "SEARCH_EN2")
                }
                AppLanguage.ENGLISH -> {
                    val animeList = English1Scraper.search(query).take(23)
                    enrichListInBatch(animeList, "SEARCH_EN")
                }
                AppLanguage.SPANISH_V2 -> {
                    ApiConfig.baseUrl
                    val response = networkDataSource.searchAnimeEs2(query)
                    if (!response.isSuccessful) return results
                    enrichListInBatch(response.body().orEmpty().take(23), "SEARCH_ES2")
                }
                AppLanguage.SPANISH -> {
                    ApiConfig.baseUrl
                    val animeList = networkDataSource.getSearch(query).take(23)
                    enrichListInBatch(animeList, "SEARCH_ES")
                }
            }
        } catch (_: Exception) { /* Search failed */ }

        // ── Cache non-empty search results in the background (not for ENGLISH) ──
        if (results.isNotEmpty() && Prefs.language != AppLanguage.ENGLISH) {
            // Snapshot into vals so the background coroutine captures fixed references rather than
            // the local var.
            val queryToCache = query
            val resultsToCache = results
            // This runs on its own scope, not tied to the caller. The results are returned without
            // waiting for the cache write to finish.
            CoroutineScope(Dispatchers.IO).launch {
                cacheSearchResults(queryToCache, resultsToCache)
            }
        }

        return results
    }

}
