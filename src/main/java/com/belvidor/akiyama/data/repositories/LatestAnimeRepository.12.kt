package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LatestAnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val mangaEng3DataSource: MangaEng3DataSource
) {
    // Searches the source for the selected language and maps the results to main-screen content.
    suspend fun searchAnimeRaw(query: String): List<MainScreenContent> {
        // Every branch yields null when the request fails or the body is missing, and the trailing
        // elvis turns that into an empty list. Failed calls therefore look the same as no matches.
        // Exceptions thrown by the calls are not caught here.
        val results: List<Anime> = when (Prefs.language) {
            AppLanguage.SPANISH -> {
                networkDataSource.getSearch(query)
            }
            AppLanguage.SPANISH_V2 -> {
                val r = networkDataSource.searchAnimeEs2(query)
                if (r.isSuccessful) r.body() else null
            }
            AppLanguage.ENGLISH -> {
                English1Scraper.search(query)
            }
            AppLanguage.ENGLISH_V2 -> {
                val r = networkDataSource.searchAnimeEn2(query)
                // Both the HTTP status and the body's own success flag must hold. A 200 response
                // with success false or null gives no results.
                if (r.isSuccessful && r.body()?.success == true) r.body()!!.data else null
            }
            AppLanguage.FRENCH -> {
                val r = networkDataSource.searchAnimeFr1(query)
                if (r.isSuccessful && r.body()?.success == true) r.body()!!.data.map { item ->
                    Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                } else null
            }
            AppLanguage.MULTILANGUAGE -> {
                val r = networkDataSource.searchAnimeMl(query)
                if (r.isSuccessful && r.body()?.success == true) r.body()!!.data.map { item ->
                    Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                } else null
            }
            AppLanguage.ENGLISH_V3 -> {
                val r = networkDataSource.searchAnimeEn3(query)
                if (r.isSuccessful && r.body()?.success == true) r.body()!!.data.map { item ->
                    Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                } else null
            }
            AppLanguage.HINDI -> {
                val r = networkDataSource.searchAnimeHi(query)
                if (r.isSuccessful) r.body() else null
            }
            AppLanguage.PORTUGUESE -> {
                val r = networkDataSource.searchAnimePt(query)
                if (r.isSuccessful) r.body()?.map { item ->
                    Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                } else null
            }
        } ?: emptyList()

        // A missing id or image becomes an empty string. The year, when present, replaces the type
        // label.
        return results.map {
            MainScreenContent(
                link = it.id ?: "",
                title = it.title,
                cover = it.image ?: "",
                type = it.year ?: it.type
            )
        }
    }

    suspend fun searchManga(query: String, esLang: Boolean): List<MainScreenContent> {
        // Any exception gives an empty list, so callers cannot tell a failure from an empty
        // search.
        return try {
            ApiConfig.mangaEng3Url.indexOf('/')
            URLEncoder.encode(query, "UTF-8")
            // Only the first page of results is requested.
            val r = mangaEng3DataSource.searchMangaEng3(query, 1)
            if (r.isSuccessful && r.body()?.status == true) {
                r.body()!!.data.map {
                    // The link derived from the cover is preferred. The item's own link is used
                    // when that call returns null.
                    MainScreenContent(
                        link = mangaSeriesUrlFromCover(it.cover) ?: it.link,
                        status = it.status,
                        title = it.title,
                        cover = it.cover,
                        type = it.type,
                        contentType = MainScreenContentType.Manga
                    )
                }
            } else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
