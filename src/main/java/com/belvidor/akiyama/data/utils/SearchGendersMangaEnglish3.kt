/*
 * Builds manga listings for a genre or for popularity by scraping the Weeb Central search data
 * endpoint. getMangaByCategory turns a category and page number into a search URL on the IO
 * dispatcher and passes it to scrapeSearchData. scrapeSearchData fetches the HTML with Jsoup and
 * maps each result article to a MainScreenContent. A card that fails to parse is dropped on its
 * own, and a failed fetch returns whatever was collected, usually an empty list. The object keeps
 * no mutable state between calls.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import java.net.URLEncoder

object SearchGendersMangaEnglish3 {
    private const val BASE_SEARCH_URL = "https://weebcentral.com/search/data"

    // App genre names mapped to the Weeb Central tags used in the search query
    private val GENRE_TO_TAG = mapOf(
        "Action"     to "Action",
        "Adventure"  to "Adventure",
        "Comedy"     to "Comedy",
        "Drama"      to "Drama",
        "Fantasy"    to "Fantasy",
        "Horror"     to "Horror",
        "Mecha"      to "Ecchi",
        "Romance"    to "Romance",
        "Sci-Fi"     to "Sci-Fi",
        "Sports"     to "Sports",
        "Mystery"    to "Mystery"
    )

    /**
     * Entries keep page order, and seenSlugs is created anew on each call, so duplicates are
     * removed within one page only, not across pages.
     */
    private fun scrapeSearchData(url: String, category: String): List<MainScreenContent> {
        val results = mutableListOf<MainScreenContent>()
        val seenSlugs = mutableSetOf<String>()
        try {
            val doc = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .header("Referer", "https://weebcentral.com/search")
                .timeout(15000)
                .get()

            doc.select("article.bg-base-300").forEach { article ->
                try {
                    // The title comes from one of two selectors; a card that matches neither, or
                    // has blank text, is skipped.
                    val title = article.selectFirst(".text-ellipsis.truncate")?.text()?.trim()
                        ?: article.selectFirst("a.line-clamp-1.link")?.text()?.trim()
                        ?: return@forEach
                    if (title.isEmpty()) return@forEach

                    val seriesHref = article.selectFirst("a[href*='/series/']")
                        ?.attr("href") ?: return@forEach
                    // The selected href always contains "/series/", so the slug is the segment up
                    // to the next slash, e.g. "/series/ABC123/some-title" gives "ABC123".
                    val slug = seriesHref.substringAfter("/series/", seriesHref)
                        .substringBefore("/").trim()
                    // Set.add returns false for a slug already seen, so a series listed twice on a
                    // page gives one entry; the "random" slug is excluded as well.
                    if (slug.isEmpty() || slug == "random" || !seenSlugs.add(slug)) return@forEach

                    // A missing image gives an empty string, which fills both image and bannerUrl.
                    val thumb = article.selectFirst("img")?.attr("src") ?: ""

                    // Status and Type are read from the text around each <strong> label
                    var status = ""
                    var type   = "Manga"
                    // The value is the whole parent text, label included, so a parent like "Status
                    // Ongoing" is stored as is, not just "Ongoing".
                    article.select("strong").forEach { strong ->
                        val label = strong.text().trim()
                        val value = strong.parent()?.text()?.trim() ?: ""
                        when {
                            label.equals("Status", ignoreCase = true) -> status = value
                            // An empty value keeps the default type "Manga".
                            label.equals("Type",   ignoreCase = true) -> if (value.isNotEmpty()) type = value
                        }
                    }

                    // The id is rebuilt as a series URL from the slug, so it does not depend on
                    // the href form found on the page.
                    results.add(MainScreenContent(
                        id         = "https://weebcentral.com/series/$slug",
                        secondaryText     = status,
                        title         = title,
                        image        = thumb,
                        formatType    = type,
                        bannerUrl  = thumb,
                        episode  = null,
                        genres     = listOf(category),
                        type  = MainScreenContentType.Manga
                    ))
                } catch (_: Exception) {}
            }
        } catch (e: Exception) { e.printStackTrace() }
        return results
    }

    suspend fun getMangaByCategory(category: String, page: Int = 1): List<MainScreenContent> {
        return withContext(Dispatchers.IO) {
            // Pages count from 1 at 32 results each: page 1 gives offset 0 and page 3 gives 64.
            val offset = (page - 1) * 32
            // "Trending" skips the tag map and sorts by popularity, descending.
            val url = if (category == "Trending") {
                "$BASE_SEARCH_URL?sort=Popularity&order=Descending&official=Any&anime=Any&adult=Any&display_mode=Full+Display&limit=32&offset=$offset"
            } else {
                // A category missing from the map is sent as its own tag name, and URL-encoding
                // turns a space into "+".
                val tag = GENRE_TO_TAG[category] ?: category
                "$BASE_SEARCH_URL?included_tag=${URLEncoder.encode(tag, "UTF-8")}&display_mode=Full+Display&limit=32&offset=$offset"
            }
            // The category is passed on only to be stored as the entry's single genre.
            scrapeSearchData(url, category)
        }
    }
}
