/*
 * Lists anime for a genre from animeav1.com catalog pages as an ISearchGenders source. Each
 * category maps to a full catalog URL, a page parameter is appended, and the HTML is fetched with
 * Jsoup on the IO dispatcher. Each article card becomes a MainScreenContent whose id is the path
 * after "/media/". Unknown categories return an empty list without a request, and errors are
 * printed while the entries gathered so far are returned.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object SearchGendersSpanish : ISearchGenders {
    /**
     * Every URL already carries a query string, which is why the page is appended with "&".
     */
    private val GENRE_URLS = mapOf(
        "Trending"  to "https://animeav1.com/catalogo?status=emision&order=popular",
        "Action"    to "https://animeav1.com/catalogo?genre=accion",
        "Adventure" to "https://animeav1.com/catalogo?genre=aventura",
        "Comedy"    to "https://animeav1.com/catalogo?genre=comedia",
        "Drama"     to "https://animeav1.com/catalogo?genre=drama",
        "Fantasy"   to "https://animeav1.com/catalogo?genre=fantasia",
        "Horror"    to "https://animeav1.com/catalogo?genre=terror",
        "Mecha"     to "https://animeav1.com/catalogo?genre=mecha",
        "Romance"   to "https://animeav1.com/catalogo?genre=romance",
        "Sci-Fi"    to "https://animeav1.com/catalogo?genre=ciencia-ficcion",
        "Sports"    to "https://animeav1.com/catalogo?genre=deportes",
        "Mystery"   to "https://animeav1.com/catalogo?genre=misterio"
    )

    override suspend fun getAnimeByCategory(category: String, page: Int): List<MainScreenContent> {
        return withContext(Dispatchers.IO) {
            val baseUrl = GENRE_URLS[category] ?: return@withContext emptyList()
            val url = "$baseUrl&page=$page"
            val results = mutableListOf<MainScreenContent>()

            try {
                val document = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                    .timeout(10000)
                    .get()

                // The backslash escapes the slash in the class name "group/item" for Jsoup's
                // selector parser, and it is doubled for the Kotlin string.
                document.select("article.group\\/item").forEach { element ->
                    try {
                        val name = element.select("h3.text-lead").text().trim()
                        val image = element.select("figure img").attr("src")
                        // This keeps what follows "/media/" in the first matching anchor, e.g.
                        // "/media/some-show" gives "some-show"; with no match the id is empty.
                        val link = element.select("a[href^='/media/']").attr("href").substringAfter("/media/")
                        // This takes the first .text-subs text, or "Anime" when the card has none.
                        val animeType = element.select(".text-subs").firstOrNull()?.text()?.trim() ?: "Anime"

                        // Entries are added without checking for an empty name, image or id.
                        results.add(
                            MainScreenContent(
                                id = link,
                                title = name,
                                image = image,
                                formatType = animeType.replace(" Anime", ""),
                                bannerUrl = image,
                                episode = null,
                                genres = listOf(category),
                                synopsis = null,
                                type = MainScreenContentType.Anime
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Results keep page order and include entries collected before any failure.
            results
        }
    }
}
