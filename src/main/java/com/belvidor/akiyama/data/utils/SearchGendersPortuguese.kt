/*
 * Lists anime for a genre from anitube.news search results as an ISearchGenders source. A category
 * maps to a Portuguese search term, and the page is fetched with Jsoup on the IO dispatcher. Each
 * result card becomes a MainScreenContent whose id is the Base64 of the card's absolute link.
 * Categories not in the map return an empty list without a request, and fetch or parse errors are
 * printed, leaving a shorter or empty list.
 */
package com.belvidor.akiyama.data.utils

import android.util.Base64
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object SearchGendersPortuguese : ISearchGenders {
    /**
     * Keys are the app's category names; values are search terms placed into the query string
     * without encoding.
     */
    private val GENRE_QUERIES = mapOf(
        "Trending"  to "romance",
        "Action"    to "acao",
        "Adventure" to "aventura",
        "Comedy"    to "comedia",
        "Drama"     to "drama",
        "Fantasy"   to "fantasia",
        "Horror"    to "terror",
        "Mecha"     to "mecha",
        "Romance"   to "romance",
        "Sci-Fi"    to "ficcao cientifica",
        "Sports"    to "esporte",
        "Mystery"   to "misterio"
    )

    override suspend fun getAnimeByCategory(category: String, page: Int): List<MainScreenContent> {
        return withContext(Dispatchers.IO) {
            val query = GENRE_QUERIES[category] ?: return@withContext emptyList()
            // Page 1 uses the bare search URL; later pages add a path segment, e.g. page 2 gives
            // ".../page/2/?s=acao".
            val url = if (page == 1) {
                "https://www.anitube.news/?s=$query"
            } else {
                "https://www.anitube.news/page/$page/?s=$query"
            }
            val results = mutableListOf<MainScreenContent>()

            try {
                val document = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                    .timeout(10000)
                    .get()

                document.select(".aniItem").forEach { element ->
                    try {
                        val name = element.select(".aniItemNome").text().trim()
                        val image = element.select(".aniItemImg img").attr("src")
                        // "abs:href" resolves the first anchor's href against the page URL, so the
                        // stored link is absolute.
                        val link = element.select("a").attr("abs:href")
                        // NO_WRAP keeps the id on one line with no line breaks, and decoding the
                        // id as Base64 gives the link back.
                        val idEncoded = Base64.encodeToString(link.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                        // The .aniCC text goes into formatType; an element without one gives an
                        // empty string.
                        val episodeCount = element.select(".aniCC").text().trim()

                        val content = MainScreenContent(
                            id = idEncoded,
                            title = name,
                            image = image,
                            formatType = episodeCount,
                            bannerUrl = image,
                            episode = null,
                            genres = listOf(category),
                            synopsis = "",
                            type = MainScreenContentType.Anime
                        )

                        // A card missing a name or image is dropped after it is built; the link is
                        // not checked.
                        if (name.isNotEmpty() && image.isNotEmpty()) {
                            results.add(content)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            results
        }
    }
}
