package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import timber.log.Timber

@Singleton
class LatestAnimeRepository @Inject constructor(
    private val app: Application,
) {

    companion object {
        private const val BASE_URL = "https://www.animeflv.net/"

    }

    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    private fun checkCacheValidity(){
    }

    // ----------------------- Manga Eng 3 -----------------------

    private suspend fun fetchMangaHomeEng3(): MangaEng3HomeResponse? =
        try {
            MangaApi.api.getHomePayload(MangaApi.authHeader)
        } catch (e: Exception) {
            // Any failure is logged at debug level and swallowed, so callers only see null.
            Timber.d(e)
            null
        }

    suspend fun getRecommendedMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        if (forceRefresh) mangaHomeEng3 = null
        // A failed request gives an empty list rather than an error.
        val response = fetchMangaHomeEng3() ?: return emptyList()
        // Each call requests the home payload again, so this list and the top 10 come from
        // separate requests.
        return response.recommended.map {
            MainScreenContent(
                link = it.link,
                label = it.chapter.ifEmpty { app.getString(R.string.recommend) },
                title = it.title,
                cover = it.cover,
                mContentType = MainScreenContentType.Manga
            )
        }
    }

    suspend fun getTop10MangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        if (forceRefresh) mangaHomeEng3 = null
        val response = fetchMangaHomeEng3() ?: return emptyList()
        return response.top10.map {
            MainScreenContent(
                link = it.link,
                label = it.chapter.ifEmpty { app.getString(R.string.recommend) },
                title = it.title,
                cover = it.cover,
                mContentType = MainScreenContentType.Manga
            )
        }
    }

    suspend fun getUpcomingAnimes(force: Boolean): List<MainScreenContent> {
        // The network request and HTML parsing both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                var html = UpcomingHttpClient.makeRequest()
                html?.run {
                    val document = Jsoup.parse(this)
                    // Only the first matching container is read; if there is none, the list stays
                    // empty.
                    val animeElements = document.select("div.home_aviable").firstOrNull()
                    val animeList = mutableListOf<MainScreenContent>()
                    animeElements?.run {
                        select("li.Afr")
                            .forEach {
                                val animeLink = it.selectFirst("a.Tooltip")
                                val ep = it.selectFirst("span.noEp")
                                val date = it.selectFirst("span.fecEps")
                                val picture = it.selectFirst("img")
                                // The label is the episode and date text joined by one space.
                                // Relative href and src values get BASE_URL prefixed.
                                animeList.add(
                                    MainScreenContent(
                                        "$BASE_URL${animeLink?.attr("href")}",
                                        "${ep?.text()} ${date?.text()}",
                                        animeLink?.attr("title") ?: "",
                                        "$BASE_URL${picture?.attr("src")}",
                                        mContentType = MainScreenContentType.UpcomingTitle
                                    )
                                )
                            }
                    }
                    return@withContext animeList
                } ?: emptyList()
            } catch (e: Exception) {
                // Any exception, from the request or from parsing, yields an empty list.
                emptyList()
            }
        }
    }

}
