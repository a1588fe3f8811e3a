package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
// This file shows part 9 of 12 of the LatestAnimeRepository class. This part holds the
// popular-animes loader, which picks a source by language, fetches its list and caches it.
// Members used here, declared in other parts:
//   private fun checkCacheValidity()
//   private suspend fun enrichListInBatch(list: List<Anime>, tag: String): List<MainScreenContent>
class LatestAnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) {
    /**
     * Null means nothing is cached; an empty list counts as a cached result.
     */
    private var latestPopular: List<MainScreenContent>? = null
    suspend fun getPopularAnimes(forceRefresh: Boolean = false): List<MainScreenContent> {
        // Runs before the cache read, so whatever it clears is not returned.
        checkCacheValidity()
        if (!forceRefresh && latestPopular != null) return latestPopular!!
        // Read once so that the catch block checks the same language the fetch used, even if the
        // preference changes during the suspended call.
        val language = Prefs.language
        val list = try {
            when (language) {
                AppLanguage.ENGLISH -> enrichListInBatch(
                    English1Scraper.getPopularAnimes(), "POPULAR_EN")
                AppLanguage.ENGLISH_V2 -> {
                    val response = networkDataSource.getHomeEn2()
                    // The request must succeed and the body flag must be true; a null body makes
                    // the check fail because null is not true.
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else enrichListInBatch(response.body()?.data?.popular ?: emptyList(), "POPULAR_EN2")
                }
                AppLanguage.ENGLISH_V3 -> {
                    val response = networkDataSource.getHomeEn3()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        // A missing data or popular field gives an empty list, and
                        // enrichListInBatch still runs on it.
                        val popular = response.body()?.data?.popular?.map {
                            Anime(id = it.id, title = it.title, imageUrl = it.image,
                                providerName = it.rank, providerType = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_EN3")
                    }
                }
                AppLanguage.SPANISH -> enrichListInBatch(
                    networkDataSource.getPopularAnimes(), "POPULAR_ES")
                AppLanguage.SPANISH_V2 -> {
                    val response = networkDataSource.getHomeEs2()
                    // Only the HTTP status is checked here; a null body or missing carousel yields
                    // an empty list.
                    if (!response.isSuccessful) emptyList()
                    else enrichListInBatch(response.body()?.carousel ?: emptyList(), "POPULAR_ES2")
                }
                AppLanguage.HINDI -> {
                    val response = networkDataSource.getHomeHi()
                    if (!response.isSuccessful) emptyList()
                    else {
                        // The section title must match exactly, and only the first match is used;
                        // if none matches, the result is an empty list rather than an error.
                        val trendingSection = response.body()?.sections?.find {
                            it.title == "Trending Anime" }
                        if (trendingSection == null) emptyList()
                        else enrichListInBatch(trendingSection.items, "POPULAR_HI")
                    }
                }
                AppLanguage.PORTUGUESE -> {
                    val response = networkDataSource.getHomePt()
                    if (!response.isSuccessful) emptyList()
                    else {
                        val popular = response.body()?.sliders?.map {
                            Anime(id = it.id, title = it.title, imageUrl = it.image,
                                providerType = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_PT")
                    }
                }
                AppLanguage.FRENCH -> {
                    val response = networkDataSource.getHomeFr1()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        val popular = response.body()?.data?.carousel?.map {
                            Anime(id = it.id, title = it.title, imageUrl = it.image,
                                providerType = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_FR1")
                    }
                }
                AppLanguage.MULTILANGUAGE -> {
                    val response = networkDataSource.getHomeMl()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        val popular = response.body()?.data?.popular?.map {
                            Anime(id = it.id, title = it.title, imageUrl = it.image,
                                providerType = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_ML")
                    }
                }
            }
        } catch (e: Exception) {
            // Failures of the Spanish source reach the caller; the other sources fall back to an empty list
            if (language == AppLanguage.SPANISH) throw e
            emptyList()
        }
        // An empty list from a failed or empty fetch is cached as well, so later calls without
        // forceRefresh return it unless checkCacheValidity clears it.
        latestPopular = list
        return list
    }
}
