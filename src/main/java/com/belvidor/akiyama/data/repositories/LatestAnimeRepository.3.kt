package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.AnimeEng3HomeResponse
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.ISearchGenders
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.SearchGendersEnglish1
import com.belvidor.akiyama.data.utils.SearchGendersEnglish2
import com.belvidor.akiyama.data.utils.SearchGendersEnglish3
import com.belvidor.akiyama.data.utils.SearchGendersFrench1
import com.belvidor.akiyama.data.utils.SearchGendersPortuguese
import com.belvidor.akiyama.data.utils.SearchGendersSpanish
import com.belvidor.akiyama.data.utils.SearchGendersSpanish2
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex

@Singleton
class LatestAnimeRepository @Inject constructor(
) {
    companion object {
        private const val ENG_HOME_CACHE_KEY = "__ENG3_HOME__"
        private const val MANGA_HOME_CACHE_KEY = "__MANGA_ENG3_HOME__"

        private fun flameseriesSlugFromAnimeUrl(url: String): String? {
            // accepts absolute url or already-relative
            val u = url.trim()
            val base = "https://flameseries.com"
            val rel = if (u.startsWith(base)) u.removePrefix(base) else u
            val idx = rel.indexOf("/anime/")
            if (idx == -1) return null
            val after = rel.substring(idx + "/anime/".length)
            // With no further slash, the whole remainder is the slug.
            val slug = after.substringBefore('/')
            return slug.takeIf { it.isNotBlank() }
        }
    }

    /**
     * Read once at construction. Later changes take effect only through updateLanguage.
     */
    private var searchGenders: ISearchGenders = getSearchGendersFor(Prefs.language)

    private val mutex = Mutex()

    private var animeHomeEng3: AnimeEng3HomeResponse? = null

    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    fun updateLanguage(language: String) {
        searchGenders = getSearchGendersFor(language)
        // Clears the cached home data so content from the previous language is not served.
        resetEng3Cache()
    }

    private fun checkCacheValidity() {
        // Session-based: Cache is only cleared when language changes or user refreshes manually
    }

    suspend fun getDiscoveryContent(category: String?, page: Int): List<MainScreenContent> {
        val cat = category ?: "Trending"
        // This switches on Prefs.language at call time, not on searchGenders. Any unlisted
        // language falls back to Spanish.
        return when (Prefs.language) {
            AppLanguage.PORTUGUESE -> SearchGendersPortuguese.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH_V3 -> SearchGendersEnglish3.getAnimeByCategory(cat, page)
            AppLanguage.FRENCH -> SearchGendersFrench1.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH -> SearchGendersEnglish1.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH_V2 -> SearchGendersEnglish2.getAnimeByCategory(cat, page)
            AppLanguage.SPANISH_V2 -> SearchGendersSpanish2.getAnimeByCategory(cat, page)
            else -> SearchGendersSpanish.getAnimeByCategory(cat, page)
        }.let { enrichDiscoveryBatched(it) }
    }

    suspend fun getHotMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()

        // Drops the cached manga home before fetching.
        if (forceRefresh) {
            mangaHomeEng3 = null
        }

        // A null fetch yields an empty list rather than an error.
        val data = fetchMangaHomeEng3() ?: return emptyList()

        return data.hot_updates.map { item ->
                MainScreenContent(
                    url = mangaSeriesUrlFromCover(item.cover) ?: item.link,
                    cover = item.cover,
                    title = item.title,
                    chapter = item.chapter,
                    type = MainScreenContentType.Manga,
                )
            }
    }

    suspend fun getMangaHomeEng3(): MangaEng3HomeResponse? = fetchMangaHomeEng3()

}
