package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.utils.SearchGendersMangaEnglish3
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LatestAnimeRepository @Inject constructor(
    private val mangaEng3DataSource: MangaEng3DataSource,
    private val app: Application
) {

    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    suspend fun getMangaDiscoveryContent(language: String?, page: Int): List<MainScreenContent> {
        // A null value falls back to the "Trending" category.
        val selectedGenre = language ?: "Trending"
        return SearchGendersMangaEnglish3.getMangaByCategory(selectedGenre, page)
    }

    suspend fun getMangaPagesEng3(chapterId: String?): List<String> {
        // Any thrown exception, unsuccessful HTTP response, missing body or false status gives the
        // same empty list, so callers cannot tell a failure from a chapter without pages.
        return try {
            val response = mangaEng3DataSource.getMangaPagesEng3(chapterId)
            if (response.isSuccessful) {
                response.body()?.let { pagesResponse ->
                    if (pagesResponse.status) {
                        pagesResponse.data.pages
                    } else emptyList()
                } ?: emptyList()
            } else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getManhwaMangaEng3(shouldRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        // This runs after checkCacheValidity, so a refresh request drops the stored response
        // whatever that check decided.
        if (shouldRefresh) {
            mangaHomeEng3 = null
        }
        return fetchMangaHomeEng3()?.manhwa?.map {
            MainScreenContent(
                id = it.link,
                episodeString = it.chapter.ifEmpty {
                    app.getString(R.string.home_lastest_episode_text)
                },
                title = it.title,
                cover = it.cover,
                type = MainScreenContentType.Manga
            )
        } ?: emptyList()
    }

}
