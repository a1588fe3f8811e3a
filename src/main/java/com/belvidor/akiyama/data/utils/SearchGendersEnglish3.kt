/*
 * Scrapes one page of a genre listing into MainScreenContent cards. getAnimeByCategory looks up
 * the category's listing URL and appends the page parameter. It then fetches the HTML with Jsoup
 * on the IO dispatcher and maps each `.item` element to a card. An exception while reading one
 * card skips only that card. An exception while fetching or parsing the page returns whatever was
 * collected so far. The only state shared between calls is the read-only URL map.
 */
package com.belvidor.akiyama.data.utils

import listeners.DialogDismissListener
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Genre search scraper for anikototv.to (EN category).
 *
 * Each result card is an `.item` element; its `.right` panel, when present,
 * supplies the status text.
 */
object SearchGendersEnglish3 : ISearchGenders {

    /**
     * Keys must match the category strings callers pass, since an unknown key yields an empty list
     * rather than an error. Only the "Trending" URL already carries a query string, which decides
     * the page separator below.
     */
    private val GENRE_URLS = mapOf(
        "Trending" to "https://anikototv.to/filter?keyword=&type=&sort=most-viewed",
        "Action"   to "https://anikototv.to/genre/action",
        "Adventure" to "https://anikototv.to/genre/adventure",
        "Comedy"   to "https://anikototv.to/genre/isekai",
        "Drama"    to "https://anikototv.to/genre/drama",
        "Fantasy"  to "https://anikototv.to/genre/fantasy",
        "Horror"   to "https://anikototv.to/genre/horror",
        "Mecha"    to "https://anikototv.to/genre/mecha",
        "Romance"  to "https://anikototv.to/genre/romance",
        "Sci-Fi"   to "https://anikototv.to/genre/sci-fi",
        "Sports"   to "https://anikototv.to/genre/sports",
        "Mystery"  to "https://anikototv.to/genre/mystery"
    )

    override suspend fun getAnimeByCategory(category: String, page: Int): List<MainScreenContent> =
        withContext(Dispatchers.IO) {
            val results = mutableListOf<MainScreenContent>()
            val baseUrl = GENRE_URLS[category] ?: return@withContext emptyList()
            // Example: "Action" with page 2 gives ".../genre/action?page=2", while "Trending" with
            // page 2 gives "...sort=most-viewed&page=2".
            val url = if (baseUrl.contains("?")) "$baseUrl&page=$page" else "$baseUrl?page=$page"

            try {
                // Sends a desktop browser user agent and waits at most 10000 ms. A timeout or HTTP
                // error throws here and is caught by the outer handler, so the method returns an
                // empty list instead of failing.
                val doc = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                    .timeout(10000)
                    .get()

                for (element in doc.select(".item")) {
                    try {
                        // Title
                        val title = element.select(".name.d-title").text().trim().ifEmpty {
                            // Used only when the `.name.d-title` text is blank, so either card
                            // layout yields a title.
                            element.select(".title.d-title").text().trim()
                        }

                        // Poster
                        val poster = element.select(".poster img").attr("src")

                        // Slug
                        val rawHref = element.select(".poster a").attr("href")
                        // substringAfter returns the whole href when "/watch/" is absent, and
                        // substringAfterLast then keeps the last path segment. For example,
                        // "/watch/some-show-123" becomes "some-show-123", and a missing link gives
                        // an empty id.
                        val slug = rawHref
                            .substringAfter("/watch/", rawHref)
                            .substringAfterLast("/")

                        // Episode status — pick subtitle over dub
                        val subLeft  = element.select(".ep-status.sub span").text().trim()
                        val dubLeft  = element.select(".ep-status.dub span").text().trim()

                        // The subtitle count wins when both are present: sub "12" and dub "10"
                        // give "Ep 12", and neither gives an empty string.
                        val episodes = when {
                            subLeft.isNotEmpty() -> "Ep $subLeft"
                            dubLeft.isNotEmpty() -> "Ep $dubLeft"
                            else                 -> ""
                        }

                        // Status text from the first .right panel, "Anime" when missing
                        val rightElements = element.select(".right")
                        val rightDiv = if (rightElements.isNotEmpty()) rightElements[0] else null
                        // A present but blank panel gives an empty status, not "Anime".
                        val status  = rightDiv?.text()?.trim() ?: "Anime"

                        // Cards without a title are dropped even when they have a poster or slug.
                        if (title.isNotEmpty()) {
                            results.add(
                                MainScreenContent(
                                    id            = slug,
                                    title          = title,
                                    image         = poster,
                                    studio         = status,
                                    bannerUrl       = poster,
                                    episode        = episodes,
                                    genres       = DialogDismissListener.genresFor(category),
                                    type           = MainScreenContentType.Anime
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // This per-card catch keeps one malformed card from discarding the rest of
                        // the page.
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached after either catch as well, so cards parsed before a failure are still
            // returned.
            results
        }
}
