/*
 * Builds Anime, Episode, Server and VideoResponse values by scraping a streaming site's HTML pages
 * and querying the AniList GraphQL API. The public entry points run on the IO dispatcher and never
 * throw: on failure they return an empty list, the Anime they were given, or a VideoResponse with
 * an empty url. Episode ids carry state from one call to the next. scrapeAnimeHeavenDetails builds
 * them as anilistId__number__key, getServers splits them and turns the key into a "key=..." server
 * code, and getVideoUrl sends that key as a cookie to the gate page and reads the video source
 * from the reply. When the key part is missing, getServers rebuilds it from the AniList title, a
 * site search and the detail page.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object English1Scraper {

    /**
     * Posts a JSON body of the form {query, variables} to the AniList URL from ApiConfig and
     * returns the raw response text. It returns null on a non-2xx status or any exception. A new
     * OkHttpClient is created on every call.
     */
    private suspend fun executeQuery(query: String, variables: JSONObject): String? = withContext(Dispatchers.IO) {
        try {
            val okHttpClient = OkHttpClient()
            val mediaType = "application/json; charset=utf-8".toMediaType()
            
            val bodyJson = JSONObject()
            bodyJson.put("query", query)
            bodyJson.put("variables", variables)
            
            val requestBody = bodyJson.toString().toRequestBody(mediaType)

            val request = okhttp3.Request.Builder()
                .url(ApiConfig.getAniListGraphQlUrl())
                .post(requestBody)
                .build()

            // use closes the response whether or not it succeeded, so the body is read inside the
            // block.
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sends a GET with 15-second connect and read timeouts and browser-style User-Agent and
     * Referer headers. Only a 2xx response yields text; any other status or exception yields null,
     * which every caller treats as "page unavailable".
     */
    internal suspend fun fetchHtml(url: String): String? = withContext(Dispatchers.IO) {
        try {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
                .newCall(
                    Request.Builder()
                        .url(url)
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                        .header("Referer", "https://animeheaven.me/")
                        .build()
                )
                .execute()
                .use { response -> if (response.isSuccessful) response.body?.string() else null }
        } catch (_: Exception) { null }
    }

    /**
     * Returns data.Media (id, status, format and three title variants) for one AniList id. It
     * returns null if the request fails, the body is not valid JSON, or Media is absent.
     */
    internal suspend fun getAniListMetadataById(id: Int): JSONObject? {
        val query = """
            query (${'$'}id: Int) {
              Media(id: ${'$'}id, type: ANIME) {
                id
                status
                format
                title {
                  userPreferred
                  english
                  romaji
                }
              }
            }
        """.trimIndent()
        val variables = JSONObject().apply { put("id", id) }
        val res = executeQuery(query, variables) ?: return null
        return try {
            JSONObject(res).optJSONObject("data")?.optJSONObject("Media")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * perPage 1 asks for only the top search hit. optJSONObject(0) gives null when the media array
     * is empty, so "no match" and "request failed" look the same to callers.
     */
    internal suspend fun resolveAniListMetadataByTitle(search: String): JSONObject? {
        val query = """
            query (${'$'}search: String) {
              Page(page: 1, perPage: 1) {
                media(search: ${'$'}search, type: ANIME) {
                  id
                  status
                  format
                }
              }
            }
        """.trimIndent()
        val variables = JSONObject().apply { put("search", search) }
        val res = executeQuery(query, variables) ?: return null
        return try {
            JSONObject(res).optJSONObject("data")?.optJSONObject("Page")?.optJSONArray("media")?.optJSONObject(0)
        } catch (_: Exception) {
            null
        }
    }

    // ── AniList title → AnimeHeaven id ────────────────────────────────────────

    internal suspend fun resolveAnimeHeavenId(title: String): String? {
        // The lazy patterns remove each bracketed or parenthesized group separately, so "Title
        // [Sub] (TV)" becomes "Title" after trim. The search then tries, in order: the full
        // cleaned title, the part before a colon, and the first three words. The first id found
        // wins.
        val cleanTitle = title.replace(Regex("(?i)\\[.*?\\]|\\(.*?\\)"), "").trim()
        searchOnSite(cleanTitle, title)?.let { return it }
        // Try colon portion e.g. "Dangan Ronpa: Kibou..." → "Dangan Ronpa"
        if (cleanTitle.contains(":")) {
            // Prefixes of three characters or fewer are skipped, because such short text would
            // likely match unrelated results.
            val beforeColon = cleanTitle.substringBefore(":", cleanTitle).trim()
            if (beforeColon.length > 3) searchOnSite(beforeColon, title)?.let { return it }
        }
        // The third attempt runs only for titles of more than three space-separated words: "One
        // Two Three Four Five" is searched as "One Two Three". With three words or fewer, the
        // method returns null without a third search. The original title is always passed on so
        // searchOnSite can test for an exact match.
        return searchOnSite(cleanTitle.split(" ").takeIf { it.size > 3 }?.take(3)?.joinToString(" ") ?: return null, title)
    }

    internal suspend fun resolveAnimeTitleFromAniList(anilistId: String): String? {
        // A non-numeric id returns null before any request is made.
        val id = anilistId.toIntOrNull() ?: return null
        val media = getAniListMetadataById(id)
        return media?.optJSONObject("title")?.optString("userPreferred")
            ?: media?.optJSONObject("title")?.optString("english")
            ?: media?.optJSONObject("title")?.optString("romaji")
    }

    /** Fetches the anime detail page and returns the episode key for the given episode number */
    internal suspend fun resolveEpisodeKeyFromDetails(animeId: String, episodeNumber: String): String? {
        // Uses the same anchor selector as scrapeAnimeHeavenDetails. Matching is exact equality on
        // the trimmed .watch2 text, so "1" does not match "01". The anchor's id attribute is the
        // episode key.
        val html = fetchHtml("https://animeheaven.me/anime.php?$animeId") ?: return null
        return try {
            Jsoup.parse(html)
                .select("a[href^=gate.php], a[href^=gate.html], a:has(.trackep0)")
                .firstOrNull { el ->
                    el.selectFirst(".watch2")?.text()?.trim() == episodeNumber
                }?.attr("id")?.trim()
        } catch (_: Exception) { null }
    }

    // ── Single-fetch details scrape ───────────────────────────────────────────

    internal data class ScrapedDetails(
        val title: String,
        val image: String,
        val synopsis: String,
        val genres: List<String>,
        val year: String,
        val score: String,
        val episodes: List<Episode>,
        val related: List<Anime>
    )

    /**
     * A single fetch of the detail page yields the metadata, related titles and episode list. It
     * returns null if the fetch fails or any parsing step throws.
     */
    internal suspend fun scrapeAnimeHeavenDetails(animeId: String, anilistId: String): ScrapedDetails? {
        val html = fetchHtml("https://animeheaven.me/anime.php?$animeId") ?: return null
        return try {
            val doc = Jsoup.parse(html)

            // ── Metadata ──
            var image = doc.selectFirst(".posterimg")?.attr("src") ?: ""
            // A relative src is prefixed with the site root; a missing poster leaves just the site
            // root.
            if (!image.startsWith("http")) image = "https://animeheaven.me/$image"
            val title = doc.selectFirst(".infotitle")?.text()?.trim() ?: ""
            val synopsis = doc.selectFirst(".infodes")?.text()?.trim() ?: ""
            val genres = doc.select(".infotags .boxitem").map { it.text().trim() }
            // Inside .infoyear, the second .inline.c2 element is read as the year and the third as
            // the score. Missing elements give "".
            val inlineDivs = doc.selectFirst(".infoyear")?.select(".inline.c2") ?: Elements()
            val year = inlineDivs.getOrNull(1)?.text()?.trim() ?: ""
            val score = inlineDivs.getOrNull(2)?.text()?.trim() ?: ""

            // ── Related / similar ──
            val related = mutableListOf<Anime>()
            // Each related entry's id is the query string after "?" in its link. Entries with no
            // "?" are skipped, and every entry is typed "TV".
            for (el in doc.select(".similarimg")) {
                val a = el.selectFirst(".similarname a") ?: continue
                val relTitle = a.text().trim()
                val relId = a.attr("href").substringAfter("?", "")
                if (relId.isEmpty()) continue
                var relImage = el.selectFirst(".coverimg")?.attr("src") ?: ""
                if (!relImage.startsWith("http")) relImage = "https://animeheaven.me/$relImage"
                related.add(Anime(id = relId, title = relTitle, image = relImage, type = "TV"))
            }

            // ── Episodes ──
            val episodes = mutableListOf<Episode>()
            // Each matched anchor becomes one episode. Anchors without a .watch2 child are
            // skipped.
            val watchLinks = doc.select("a[href^=gate.php], a[href^=gate.html], a:has(.trackep0)")
            for (el in watchLinks) {
                val watch2 = el.selectFirst(".watch2") ?: continue
                val epNum = watch2.text().trim()
                val epKey = el.attr("id").trim()
                val watch1Elements = el.select(".watch1")
                // The second .watch1 element's text is passed as the episode's last constructor
                // argument, or "" if there is none.
                val watch1Text = watch1Elements.getOrNull(1)?.text()?.trim() ?: ""
                // The id has the form "21__5__abc": AniList id, episode number, key. getServers
                // splits on "__" to recover the parts, and the AniList id is "0" when getAnimeInfo
                // could not find one.
                episodes.add(Episode(
                    "${anilistId}__${epNum}__${epKey}",
                    "Episode $epNum",
                    image,
                    epNum,
                    watch1Text
                ))
            }
            // Reverses the episodes from the order they appear on the page.
            episodes.reverse()

            ScrapedDetails(title, image, synopsis, genres, year, score, episodes, related)
        } catch (_: Exception) { null }
    }

    // ── API layer ──────────────────────────────────────────────────────────────

    private suspend fun searchOnSite(query: String, title: String): String? {
        // The query is URL-encoded as UTF-8 before being placed in the search URL.
        val html = fetchHtml("https://animeheaven.me/search.php?s=${URLEncoder.encode(query, "UTF-8")}") ?: return null
        return try {
            val items = Jsoup.parse(html).select(".similarimg")
            for (item in items) {
                val anchor = item.selectFirst(".similarname a") ?: continue
                val t = anchor.text().trim()
                val id = anchor.attr("href").substringAfter("?", "")
                // Returns the first result, in page order, whose title equals the original title
                // or contains (or is contained in) the query, ignoring case. For example, the
                // query "Naruto" matches "Naruto Shippuden".
                if (id.isNotEmpty() && (t == title || t.contains(query, ignoreCase = true) || query.contains(t, ignoreCase = true))) return id
            }
            // Fall back to the first search result
            items.firstOrNull()?.selectFirst(".similarname a")?.attr("href")?.substringAfter("?", "")
        } catch (_: Exception) { null }
    }

    /**
     * id is either a numeric AniList id or a site slug, and each kind resolves the other. The
     * scraped details then replace most fields of anime. Any failure returns the input unchanged.
     */
    suspend fun getAnimeInfo(anime: Anime, id: String): Anime = withContext(Dispatchers.IO) {
        try {
            var anilistId: String? = null
            val animeId: String?
            var status: String? = null
            var format: String? = null

            val intId = id.toIntOrNull()
            if (intId != null) {
                // The first value of checkReverseMatch's result is tried as the site id. If that
                // is null, the id comes from a title search on the site.
                animeId = checkReverseMatch(id, null, null, "en1", false, false)?.first
                    ?: resolveAnimeHeavenId(anime.title)
                anilistId = id
                getAniListMetadataById(intId)?.let {
                    status = it.optString("status")
                    format = it.optString("format")
                }
            } else {
                animeId = id
                // In the slug branch the detail page is fetched only to read its title for the
                // AniList search; scrapeAnimeHeavenDetails fetches it again later.
                val html = fetchHtml("https://animeheaven.me/anime.php?$id")
                if (html != null) {
                    val detailTitle = Jsoup.parse(html).selectFirst(".infotitle")?.text()?.trim() ?: anime.title
                    if (detailTitle.isNotEmpty()) {
                        resolveAniListMetadataByTitle(detailTitle)?.let {
                            anilistId = it.optString("id")
                            status = it.optString("status")
                            format = it.optString("format")
                        }
                    }
                }
            }

            // Without a site id nothing can be scraped, so the input is returned unchanged.
            if (animeId.isNullOrEmpty()) return@withContext anime
            val resolvedAnilistId = anilistId ?: "0"
            val d = scrapeAnimeHeavenDetails(animeId, resolvedAnilistId) ?: return@withContext anime

            // The returned id becomes the AniList id (or "0"), not the site slug. AniList status
            // codes are mapped to display text; null or any unlisted code becomes "Unknown".
            anime.copy(
                id = resolvedAnilistId,
                title = d.title,
                image = d.image,
                rating = d.score,
                year = d.year,
                synopsis = d.synopsis,
                status = when(status) {
                    "RELEASING" -> "Ongoing"
                    "FINISHED" -> "Finished"
                    "NOT_YET_RELEASED" -> "Not yet aired"
                    "CANCELLED" -> "Cancelled"
                    "HIATUS" -> "Hiatus"
                    else -> "Unknown"
                },
                type = format ?: "TV",
                genres = d.genres,
                episodes = d.episodes,
                related = d.related
            )
        } catch (_: Exception) { anime }
    }

    /**
     * Each .chart row with a linked title becomes an Anime. The status field holds the row's timer
     * text, and totalEpisodes holds the .chartep text, defaulting to "1".
     */
    suspend fun getNewEpisodes(): List<Anime> = withContext(Dispatchers.IO) {
        val results = mutableListOf<Anime>()
        val html = fetchHtml("https://animeheaven.me/new.php") ?: return@withContext results
        try {
            for (el in Jsoup.parse(html).select(".chart")) {
                val a = el.selectFirst(".charttitle a") ?: continue
                val t = a.text().trim()
                val slug = a.attr("href").substringAfter("?", "")
                if (slug.isEmpty()) continue
                var image = el.selectFirst(".coverimg")?.attr("src") ?: ""
                if (!image.startsWith("http")) image = "https://animeheaven.me/$image"
                val epText = el.selectFirst(".chartep")?.text()?.trim() ?: "1"
                val timer = el.selectFirst(".charttimer")?.text()?.trim() ?: ""
                results.add(Anime(id = slug, title = t, image = image, status = timer, type = "TV", totalEpisodes = epText))
            }
        } catch (_: Exception) {}
        results
    }

    /**
     * Reads the same .chart layout as getNewEpisodes but keeps only id, title and image.
     */
    suspend fun getPopularAnimes(): List<Anime> = withContext(Dispatchers.IO) {
        val results = mutableListOf<Anime>()
        val html = fetchHtml("https://animeheaven.me/popular.php") ?: return@withContext results
        try {
            for (el in Jsoup.parse(html).select(".chart")) {
                val a = el.selectFirst(".charttitle a") ?: continue
                val t = a.text().trim()
                val slug = a.attr("href").substringAfter("?", "")
                if (slug.isEmpty()) continue
                var image = el.selectFirst(".coverimg")?.attr("src") ?: ""
                if (!image.startsWith("http")) image = "https://animeheaven.me/$image"
                results.add(Anime(id = slug, title = t, image = image, type = "TV"))
            }
        } catch (_: Exception) {}
        results
    }

    suspend fun getServers(episodeId: String): List<Server> = withContext(Dispatchers.IO) {
        val out = mutableListOf<Server>()
        // At least the AniList id and the episode number are needed; otherwise the list is empty.
        val parts = episodeId.split("__")
        if (parts.size < 2) return@withContext out
        val anilistId = parts[0]
        val episodeNum = parts[1]
        // Use pre-scraped key if provided (avoids re-fetching the detail page)
        val epKey = parts.getOrNull(2)?.takeIf { it.isNotEmpty() }
            ?: run {
                // Returning "" from run marks the key as unresolved, so no server is added below.
                val detailTitle = resolveAnimeTitleFromAniList(anilistId) ?: return@run ""
                val animeId = resolveAnimeHeavenId(detailTitle) ?: return@run ""
                resolveEpisodeKeyFromDetails(animeId, episodeNum) ?: ""
            }
        // At most one server is produced, labelled "Subtitled", and its code is what getVideoUrl
        // parses.
        if (epKey.isNotEmpty()) out.add(Server("key=$epKey", "Subtitled", true))
        out
    }

    suspend fun getVideoUrl(serverCode: String): VideoResponse = withContext(Dispatchers.IO) {
        // "key=abc" gives "abc". A code without "key=" gives "", which returns the empty response
        // without a request.
        val epKey = serverCode.substringAfter("key=", "")
        if (epKey.isEmpty()) return@withContext VideoResponse("", isM3U8 = false)
        try {
            // The episode key is sent as a cookie to the gate page, which the code reads as HTML
            // containing a video element.
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
                .newCall(
                    Request.Builder()
                        .url("https://animeheaven.me/gate.php")
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                        .header("Referer", "https://animeheaven.me/")
                        .header("Cookie", "key=$epKey")
                        .build()
                )
                .execute()
                .use { response ->
                    if (!response.isSuccessful) return@withContext VideoResponse("", isM3U8 = false)
                    val html = response.body?.string() ?: ""
                    // Only the first video source's src is used. The returned headers mirror the
                    // request headers so the player can fetch the stream the same way, and isM3U8
                    // is true when the URL contains ".m3u8".
                    val videoUrl = Jsoup.parse(html).selectFirst("video source")?.attr("src") ?: ""
                    if (videoUrl.isNotEmpty()) VideoResponse(
                        url = videoUrl,
                        isM3U8 = videoUrl.contains(".m3u8"),
                        headers = mapOf(
                            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
                            "Referer" to "https://animeheaven.me/",
                            "Origin" to "https://animeheaven.me"
                        )
                    ) else VideoResponse("", isM3U8 = false)
                }
        } catch (_: Exception) { VideoResponse("", isM3U8 = false) }
    }

    /**
     * Applies the same bracket stripping as resolveAnimeHeavenId but runs a single search and
     * returns every result that has a slug.
     */
    suspend fun search(query: String): List<Anime> = withContext(Dispatchers.IO) {
        val results = mutableListOf<Anime>()
        val clean = query.replace(Regex("(?i)\\[.*?\\]|\\(.*?\\)"), "").trim()
        val html = fetchHtml("https://animeheaven.me/search.php?s=${URLEncoder.encode(clean, "UTF-8")}") ?: return@withContext results
        try {
            for (item in Jsoup.parse(html).select(".similarimg")) {
                val a = item.selectFirst(".similarname a") ?: continue
                val t = a.text().trim()
                val slug = a.attr("href").substringAfter("?", "")
                if (slug.isEmpty()) continue
                var image = item.selectFirst(".coverimg")?.attr("src") ?: ""
                if (!image.startsWith("http")) image = "https://animeheaven.me/$image"
                results.add(Anime(id = slug, title = t, image = image, type = "TV"))
            }
        } catch (_: Exception) {}
        results
    }
}
