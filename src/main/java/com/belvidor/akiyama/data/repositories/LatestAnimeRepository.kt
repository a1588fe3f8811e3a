/*
 * Builds the main screen's anime, episode, movie, manga and search lists, picking a different
 * backend for each AppLanguage in Prefs.language and converting each source's items into
 * MainScreenContent. Most anime lists pass through enrichListInBatch, which sends all titles in
 * one AnimeMasterFetcher batch and merges score, episode, images and ids back in. Latest anime,
 * episodes, movies and popular lists, plus one shared manga home response, are cached in nullable
 * fields. Most getters run checkCacheValidity first, which empties those caches after a language
 * change, and force flags empty one before refetching. Most failures become empty lists, though
 * some Spanish sources rethrow.
 */
package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.En3HomeResponse
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.ISearchGenders
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.SearchGendersEnglish1
import com.belvidor.akiyama.data.utils.SearchGendersEnglish2
import com.belvidor.akiyama.data.utils.SearchGendersEnglish3
import com.belvidor.akiyama.data.utils.SearchGendersFrench1
import com.belvidor.akiyama.data.utils.SearchGendersMangaEnglish3
import com.belvidor.akiyama.data.utils.SearchGendersPortuguese
import com.belvidor.akiyama.data.utils.SearchGendersSpanish
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import timber.log.Timber

// Home, search and discovery lists per language, with the cache reset, the text cleanup helpers
// and the batched enrichment of listed content with metadata.
@Singleton
class LatestAnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val mangaEng3DataSource: MangaEng3DataSource,
    private val animeRepository: AnimeRepository,
    private val app: Application // <-- INYECTADO PARA PODER LEER STRINGS.XML
) {
    companion object {
        private const val ENG_HOME_CACHE_KEY = "__ENG3_HOME__"
        private const val MANGA_HOME_CACHE_KEY = "__MANGA_ENG3_HOME__"

        /**
         * Removes the fixed host prefix when present and returns the path segment right after
         * "/anime/", so "/anime/some-show/episode-3" gives "some-show". Returns null when
         * "/anime/" is absent or the segment after it is blank, as with "/anime/" alone.
         */
        private fun flameseriesSlugFromAnimeUrl(url: String): String? {
            // accepts absolute url or already-relative
            val u = url.trim()
            val base = "https://flameseries.com"
            val rel = if (u.startsWith(base)) u.removePrefix(base) else u
            val idx = rel.indexOf("/anime/")
            if (idx == -1) return null
            val after = rel.substring(idx + "/anime/".length)
            val slug = after.substringBefore('/')
            return slug.takeIf { it.isNotBlank() }
        }
        /**
         * Prefix joined with the scraped href and img src values in getUpcomingAnimes to build
         * each entry's id and image.
         */
        private const val BASE_URL = "https://www.animeflv.net/"
    }

    /**
     * Language the cached lists were built for. It starts null, so the first checkCacheValidity
     * call only records the current language, since the caches are still null then.
     */
    private var lastLanguageCache: AppLanguage? = null

    // Función para invalidar la caché si la app cambió de idioma
    private fun checkCacheValidity() {
        // When Prefs.language differs from the recorded one, all five list and manga caches are
        // dropped, so the next fetch uses the new language's source. animeHomeEng3 and
        // searchGenders are not touched here; updateLanguage resets those.
        if (lastLanguageCache != Prefs.language) {
            latestEpisodes = null
            latestAnime = null
            latestPopular = null
            latestMovies = null
            mangaHomeEng3 = null
            lastLanguageCache = Prefs.language
        }
    }

    // --- LIMPIADOR DE EPISODIOS: se queda con los dígitos o normaliza "Caps"/"Eps" a "Ep" ---
    private fun cleanEp(epText: String?): String? {
        // Null, empty or "?" input gives null, which the enrichment code treats as no episode info
        // so another fallback can apply. Examples: "24 Eps" keeps its digits and becomes "24 Ep",
        // while "Ongoing" has no digits and no Caps/Eps word, so it comes back unchanged.
        if (epText.isNullOrEmpty() || epText == "?") return null

        val extractedNumber = epText.filter { it.isDigit() }
        return if (extractedNumber.isNotEmpty()) "$extractedNumber Ep" else epText.replace("Caps", "Ep", true).replace("Eps", "Ep", true)
    }

    // --- LIMPIADOR DE TIEMPO: quita el número que queda pegado tras la unidad (Ej: "horas 4" -> "horas") ---
    private fun cleanTimeString(timeString: String?): String? {
        // Null or blank input is returned as it is, so a null time stays null in the mapped
        // content.
        if (timeString.isNullOrBlank()) return timeString

        // Only a number that sits at the very end, right after one of these units, is removed.
        // "hace 2 días 3" becomes "hace 2 días", while "3 días" is left alone. The plural forms
        // come first in the alternation so they are kept whole.
        val regex = Regex("(horas|hora|minutos|minuto|días|día|semanas|semana)\\s*\\d+$")
        return regex.replace(timeString, "$1").trim()
    }

    // --- ENRIQUECIMIENTO DE DATOS (rating y episodio que falten) ---
    private suspend fun enrichDiscoveryBatched(rawList: List<MainScreenContent>): List<MainScreenContent> {
        // Fills a missing rating and episode on discovery items from one AnimeMasterFetcher batch
        // keyed by title. Values already on an item are never overwritten. If the batch call or
        // the mapping throws, the original list is returned unchanged, so discovery never fails
        // because of metadata.
        if (rawList.isEmpty()) return rawList

        return try {
            val titles = rawList.map { it.title }
            val masterDataMap = AnimeMasterFetcher.getAnimesBatch(titles)

            rawList.map { item ->
                var bestInfo = masterDataMap[item.title]
                // After the exact key lookup, the first entry whose key equals the title ignoring
                // case, or after trimming both, is used. When several keys qualify, the map's
                // iteration order decides which one wins.
                if (bestInfo == null) {
                    val match = masterDataMap.entries.find { (key, _) ->
                        key.equals(item.title, ignoreCase = true) || key.trim() == item.title.trim()
                    }
                    if (match != null) bestInfo = match.value
                }

                // The score goes through formatRating, so "85" becomes "8.5". Without metadata
                // this stays null and the item's own rating is kept.
                val masterRating = bestInfo?.averageScore?.let { formatRating(it) }
                val masterEp = cleanEp(bestInfo?.episodes)

                var content = item
                if (content.rating == null && masterRating != null) {
                    content = content.copy(rating = masterRating)
                }
                // An episode found this way also replaces the subtitle, so the card shows, for
                // example, "12 Ep" instead of its earlier subtitle.
                if (content.episode == null && masterEp != null) {
                    content = content.copy(subtitle = masterEp, episode = masterEp)
                }
                content
            }
        } catch (e: Exception) {
            rawList
        }
    }

    // --- ENRIQUECIMIENTO MASIVO (un solo lote a AnimeMasterFetcher) ---
    private suspend fun enrichListInBatch(list: List<Anime>, category: String): List<MainScreenContent> {
        // Turns raw Anime from any source into MainScreenContent, sending all titles to
        // AnimeMasterFetcher in one request rather than one per item. The category string only
        // matters through the "MOVIES"/"PELIS" checks and the exempt movie categories below;
        // otherwise it just labels the caller. Every field falls back to the raw item's data when
        // metadata is missing.
        if (list.isEmpty()) return emptyList()

        val titles = list.map { it.title }

        // A failed batch turns into an empty map, so every item is still built, just from its own
        // data.
        val masterDataMap = try {
            AnimeMasterFetcher.getAnimesBatch(titles)
        } catch (e: Exception) {
            emptyMap()
        }

        return list.map { raw ->
            val isManga = raw.type?.contains("manga", ignoreCase = true) == true ||
                    raw.type?.contains("novel", ignoreCase = true) == true ||
                    raw.type?.contains("manhwa", ignoreCase = true) == true ||
                    raw.type?.contains("manhua", ignoreCase = true) == true

            var bestInfo = if (isManga) null else masterDataMap[raw.title]

            // Same fallback as in enrichDiscoveryBatched: a key that matches ignoring case, or
            // after trimming, is accepted.
            if (bestInfo == null && !isManga) {
                val match = masterDataMap.entries.find { (key, _) ->
                    key.equals(raw.title, ignoreCase = true) || key.trim() == raw.title.trim()
                }
                if (match != null) {
                    bestInfo = match.value
                }
            }

            // The metadata score wins over malScore, which wins over the item's own rating, and
            // all three missing gives "0.0". Example: averageScore "78" with malScore "8.1" yields
            // "7.8".
            val rawRating = bestInfo?.averageScore ?: raw.malScore ?: raw.rating
            val formattedRating = formatRating(rawRating)

            // A movie is detected from the caller's category or from the item's type, so an item
            // typed as a movie in a non-movie list also gets the banner-first image.
            val isMovie = category.contains("MOVIES") ||
                    category.contains("PELIS") ||
                    raw.type?.contains("Movie", ignoreCase = true) == true

            // Example of the exemption: MOVIES_EN2 shows coverImageHd or image, while MOVIES_EN,
            // which is not listed here, prefers bannerImage.
            val isEngMovie = category == "MOVIES_EN2" || category == "MOVIES_ES2" || category == "MOVIES_PT" || category == "MOVIES_FR1"

            // Las películas (salvo las de estas categorías) usan el banner; el resto, la portada
            val finalImage = if (isMovie && !isEngMovie) {
                bestInfo?.bannerImage ?: raw.bannerImage ?: bestInfo?.coverImageHd ?: raw.image
            } else {
                bestInfo?.coverImageHd ?: raw.image
            }

            // Episode text comes from metadata first, then the total, then the latest episode
            // number, then the status string. cleanEp turns "12" into "12 Ep", and a status
            // without digits passes through unchanged.
            val rawEp = bestInfo?.episodes ?: raw.totalEpisodes ?: raw.latestEpisode?.toString() ?: raw.status
            val finalEpisode = cleanEp(rawEp)

            // Only in ENGLISH is the metadata id preferred over the source id. Other languages
            // keep the source id, and a null id becomes an empty string below.
            val finalIdToUpdate = if (Prefs.language == AppLanguage.ENGLISH) {
                bestInfo?.id ?: raw.id
            } else {
                raw.id
            }

            // The first twelve arguments are positional, so their order must match
            // MainScreenContent's parameter list. A missing episode shows a localized fallback
            // label in the second slot, while the trailing episode argument itself stays null.
            MainScreenContent(
                finalIdToUpdate ?: "",
                finalEpisode ?: app.getString(R.string.episode_simple_name_only),
                raw.title,
                finalImage ?: "",
                bestInfo?.format ?: raw.year ?: raw.status,
                bestInfo?.coverImageHd ?: raw.image,
                formattedRating,
                bestInfo?.duration ?: raw.year,
                bestInfo?.bannerImage ?: raw.bannerImage,
                bestInfo?.genres ?: raw.genres,
                bestInfo?.studio,
                finalEpisode,
                type = if (isManga) MainScreenContentType.Manga else MainScreenContentType.Anime,
                formatType = raw.type,
                episodesSub = raw.episodesSub,
                episodesDub = raw.episodesDub
            )
        }
    }

    // --- CONSULTA GRAPHQL A ANILIST ---
    private suspend fun executeAniListQuery(query: String, variables: JSONObject): String? = withContext(Dispatchers.IO) {
        // Posts a GraphQL request to the URL from ApiConfig on the IO dispatcher and returns the
        // raw response body. It returns null on any non-200 status or exception, and the caller
        // parses the JSON itself.
        val url = URL(ApiConfig.getAniListGraphQlUrl())
        val conn = url.openConnection() as HttpURLConnection

        try {
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            // doOutput has to be set before outputStream is requested so the connection sends a
            // request body.
            conn.doOutput = true

            // The request body has the shape {"query": ..., "variables": {...}} and is written as
            // UTF-8 bytes.
            val jsonInputString = JSONObject()
            jsonInputString.put("query", query)
            jsonInputString.put("variables", variables)

            conn.outputStream.use { os: OutputStream ->
                val input = jsonInputString.toString().toByteArray(charset("utf-8"))
                os.write(input, 0, input.size)
            }

            if (conn.responseCode == 200) {
                BufferedReader(InputStreamReader(conn.inputStream, "utf-8")).use { br ->
                    val response = StringBuilder()
                    var responseLine: String?
                    while (br.readLine().also { responseLine = it } != null) {
                        // Each line is trimmed and appended without a separator. For a JSON
                        // payload this only drops whitespace between tokens.
                        response.append(responseLine?.trim())
                    }
                    return@withContext response.toString()
                }
            } else {
                return@withContext null
            }
        } catch (e: Exception) {
            return@withContext null
        } finally {
            // Runs after success, error and the early returns alike, so the connection is released
            // on every path.
            conn.disconnect()
        }
    }

    /**
     * Returns the cached manga home response when there is one. Otherwise it fetches the response
     * and caches it only if the HTTP call succeeded and the body's status is true. A failure
     * returns null and leaves the cache empty, so the next caller retries. All manga home getters
     * share this response, so a force refresh in one of them refetches it for all.
     */
    private suspend fun fetchMangaHomeEng3(): MangaEng3HomeResponse? {
        mangaHomeEng3?.let { return it }
        return try {
            val response = mangaEng3DataSource.getHomeMangaEng3()
            if (response.isSuccessful && response.body()?.status == true) {
                mangaHomeEng3 = response.body()!!.data
                mangaHomeEng3
            } else null
        } catch (e: Exception) {
            null
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // HELPER FUNCTIONS
    // ═══════════════════════════════════════════════════════════════

    /** Converts WeebCentral's "98", "95%", "95.0" ratings into a clean "9.5" / "9.8" string for the UI. */
    private fun formatRating(raw: String?): String {
        // Null, the text "null" and empty input all show as "0.0", as does anything that still
        // fails to parse after "%" is removed.
        if (raw == null || raw == "null" || raw.isEmpty()) return "0.0"
        return try {
            val cleanStr = raw.replace("%", "").trim()
            val num = cleanStr.toDouble()
            // Values up to 10 are taken as already on a 10-point scale, and larger values are
            // divided by 10. So "95%" gives "9.5", "98" gives "9.8", "8" gives "8.0", and "10"
            // stays "10.0".
            if (num <= 10.0) String.format("%.1f", num) else String.format("%.1f", num / 10.0)
        } catch (e: Exception) { "0.0" }
    }

    /**
     * Builds a series page URL from a cover image URL, using the cover's
     * file name without its extension as the series id.
     */
    private fun mangaSeriesUrlFromCover(coverUrl: String): String? {
        // Takes the last path segment and drops its extension, so ".../covers/abc123.webp" gives
        // the series id "abc123". Input without "/" is used whole. A trailing "/" leaves a blank
        // id, which returns null so callers fall back to the item's link.
        return try {
            val fileName = coverUrl.substringAfterLast("/", coverUrl)
            val seriesId = fileName.substringBeforeLast(".", fileName)
            if (seriesId.isNotBlank()) "https://weebcentral.com/series/$seriesId" else null
        } catch (e: Exception) { null }
    }

    /**
     * Builds an Episode-typed entry with a localized subtitle and "Episode" as the title fallback.
     * The time text passes through cleanTimeString to remove a trailing number.
     */
    private fun mapEpisodeToMaiContent(ep: Episode) = MainScreenContent(
        ep.id ?: "", app.getString(R.string.episode), ep.title ?: "Episode", ep.image ?: "", secondaryText = null, episode = ep.episode, time = cleanTimeString(ep.time), type = MainScreenContentType.Episode
    )

    /**
     * The same item becomes an Episode or an Anime entry depending on asEpisode. When
     * latestEpisode is set it appears both as the episode value and as time text, so 7 gives "Ep
     * 7".
     */
    private fun mapHindiAnimeToContent(anime: Anime, asEpisode: Boolean) = MainScreenContent(
        id = anime.id ?: "",
        subtitle = app.getString(if (asEpisode) R.string.episode else R.string.anime),
        title = anime.title,
        image = anime.image ?: "",
        episode = anime.latestEpisode?.toString(),
        time = if (anime.latestEpisode != null) "Ep ${anime.latestEpisode}" else null,
        type = if (asEpisode) MainScreenContentType.Episode else MainScreenContentType.Anime
    )

    // Parses cached JSON results, including coverImageHd and bannerUrl
    private fun parseCacheResults(results: List<JSONObject>): List<MainScreenContent> {
        // Rebuilds search results saved by cacheSearchResults. optString returns an empty string
        // for absent keys, so missing fields come back as "" rather than null. Every entry is
        // typed Anime, whatever type it had when saved.
        return results.map { j ->
            val title = j.optString("title")
            val ratingStr = j.optString("rating")

            // Genres are optional: a missing array yields an empty list, and each element is read
            // with getString.
            val genresArray = j.optJSONArray("genres")
            val genresList = mutableListOf<String>()
            if (genresArray != null) {
                for (k in 0 until genresArray.length()) genresList.add(genresArray.getString(k))
            }

            MainScreenContent(
                id = j.optString("id"),
                type = MainScreenContentType.Anime,
                subtitle = j.optString("subtitle"),
                title = title,
                episode = j.optString("episode"),
                image = j.optString("image"),
                // SALVANDO LAS IMÁGENES Y TEXTOS EXTRA DEL CACHÉ
                coverImageHd = j.optString("coverImageHd"),
                bannerUrl = j.optString("bannerUrl"),
                secondaryText = j.optString("secondaryText"),
                studio = j.optString("studio"),
                rating = ratingStr,
                genres = genresList
            )
        }
    }

    /**
     * Loads a manga's details and chapter list. The input may be a full series URL, possibly with
     * extra path after the id, or a bare series id; anything else is passed on as given. Any
     * exception, or a response without status true, gives null.
     */
    suspend fun fetchMangaInfoEng3(mangaUrlOrTitle: String): Anime? = try {

        var targetUrl = mangaUrlOrTitle

        // Keeps only the first segment after "/series/", so ".../series/ABC/some-title" becomes
        // ".../series/ABC" and the same series always maps to one id.
        if (targetUrl.contains("/series/")) {
            val base = targetUrl.substringBefore("/series/") + "/series/"
            val idPart = targetUrl.substringAfter("/series/").substringBefore("/")
            targetUrl = base + idPart
        } else if (!targetUrl.startsWith("http") && targetUrl.isNotBlank() && !targetUrl.contains("/")) {
            // A bare id such as "ABC", with no scheme and no slash, is expanded into a full series
            // URL.
            targetUrl = "https://weebcentral.com/series/$targetUrl"
        }

        val res = mangaEng3DataSource.getMangaInfoEng3(targetUrl)

        if (res.isSuccessful && res.body()?.status == true) {
            val data = res.body()!!.data

            // The chapter list is reversed before numbering, so index 0 is the last chapter the
            // source returned. Each entry's fallback number is its 1-based position in that
            // reversed list.
            val episodes = data.chapters.reversed().mapIndexed { index, ch ->
                val defaultNum = index + 1
                // Only digits and dots are kept: "Chapter 12.5" gives "12.5". A title with none,
                // such as "Extra", falls back to the positional number.
                val rawNumSubnumbering = ch.title.replace(Regex("[^0-9.]"), "")
                val cleanNum = if (rawNumSubnumbering.isBlank()) {
                    defaultNum.toString()
                } else {
                    rawNumSubnumbering
                }

                // Titles starting with "Page " are blanked in both title fields. Every chapter
                // uses the series cover as its image and thumbnail.
                val isGarbageTitle = ch.title.startsWith("Page ", ignoreCase = true)
                val fallbackThumb = data.cover

                Episode(
                    id = ch.link,
                    title = if (isGarbageTitle) "" else ch.title,
                    image = fallbackThumb,
                    episode = cleanNum,
                    time = ch.date,
                    episodeTitle = if (isGarbageTitle) "" else ch.title,
                    thumbnail = fallbackThumb
                )
            }

            // Recommendations become Manga-typed Anime entries whose id is their link.
            val relateds = data.recommendations.map { r ->
                Anime(
                    id = r.link,
                    title = r.title,
                    image = r.cover,
                    type = "Manga"
                )
            }

            // ARREGLO VISUAL: Limpiar títulos cuyas dos mitades se repiten
            val rawTitle = data.title
            // Titles longer than 10 characters are split at the middle, and if one half repeats
            // the other only the first half is kept. "One PieceOne Piece" (18 characters) splits
            // into "One Piece" and "One Piece", giving "One Piece". Titles of 10 characters or
            // fewer are left alone.
            val cleanTitle = if (rawTitle.length > 10) {
                val half = rawTitle.length / 2
                val part1 = rawTitle.substring(0, half).trim()
                val part2 = rawTitle.substring(half).trim()
                if (part2.startsWith(part1, ignoreCase = true) || part1.endsWith(part2, ignoreCase = true)) {
                    part1
                } else {
                    rawTitle
                }
            } else {
                rawTitle
            }

            // The normalized URL is returned as the id, so a later lookup with it takes the same
            // path.
            Anime(
                id = targetUrl,
                title = cleanTitle,
                image = data.cover,
                coverImageHd = data.cover,
                dateAired = data.released,
                synopsis = data.synopsis,
                author = data.author,
                status = data.status,
                type = "Manga",
                formatType = data.type,
                genres = data.genres,
                episodes = episodes,
                related = relateds
            )
        } else null
    } catch (e: Exception) { null }

    /**
     * Set from Prefs.language when the repository is built and replaced by updateLanguage.
     * getDiscoveryContent chooses its source from Prefs.language directly instead of using this
     * field.
     */
    private var searchGenders: ISearchGenders = getSearchGendersFor(Prefs.language)

    private val mutex = Mutex()

    private var animeHomeEng3: En3HomeResponse? = null

    /**
     * Languages without a case here, among them SPANISH, SPANISH_V2, HINDI and MULTILANGUAGE, get
     * the Spanish set.
     */
    private fun getSearchGendersFor(language: AppLanguage): ISearchGenders = when (language) {
        AppLanguage.PORTUGUESE -> SearchGendersPortuguese
        AppLanguage.ENGLISH_V3 -> SearchGendersEnglish3
        AppLanguage.FRENCH -> SearchGendersFrench1
        AppLanguage.ENGLISH -> SearchGendersEnglish1
        AppLanguage.ENGLISH_V2 -> SearchGendersEnglish2
        else -> SearchGendersSpanish
    }

    /**
     * Accepts either an enum code or an enum name such as "FRENCH". An unknown string falls back
     * to SPANISH.
     */
    private fun getSearchGendersFor(language: String): ISearchGenders =
        getSearchGendersFor(AppLanguage.entries.firstOrNull { it.code == language || it.name == language } ?: AppLanguage.SPANISH)

    /**
     * Drops both home responses, so the next manga home read refetches.
     */
    private fun resetEng3Cache() {
        animeHomeEng3 = null
        mangaHomeEng3 = null
    }

    /**
     * Call this when the user switches language. It swaps the genre set and drops the home
     * responses at once, while the list caches are cleared later by checkCacheValidity on their
     * next read.
     */
    fun updateLanguage(language: String) {
        searchGenders = getSearchGendersFor(language)
        resetEng3Cache()
    }

    /**
     * A null category means "Trending". The list comes from the genre object for Prefs.language,
     * and enrichDiscoveryBatched then fills only missing ratings and episodes. SPANISH_V2 and any
     * unlisted language share the Spanish source.
     */
    suspend fun getDiscoveryContent(category: String?, page: Int): List<MainScreenContent> {
        val cat = category ?: "Trending"
        return when (Prefs.language) {
            AppLanguage.PORTUGUESE -> SearchGendersPortuguese.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH_V3 -> SearchGendersEnglish3.getAnimeByCategory(cat, page)
            AppLanguage.FRENCH -> SearchGendersFrench1.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH -> SearchGendersEnglish1.getAnimeByCategory(cat, page)
            AppLanguage.ENGLISH_V2 -> SearchGendersEnglish2.getAnimeByCategory(cat, page)
            AppLanguage.SPANISH_V2 -> SearchGendersSpanish.getAnimeByCategory(cat, page)
            else -> SearchGendersSpanish.getAnimeByCategory(cat, page)
        }.let { enrichDiscoveryBatched(it) }
    }

    /**
     * Maps the hot updates of the shared manga home response. forceRefresh clears the cached
     * response first, which also affects the next read of the other manga home getters. A failed
     * fetch gives an empty list.
     */
    suspend fun getHotMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()

        if (forceRefresh) {
            mangaHomeEng3 = null
        }

        val data = fetchMangaHomeEng3() ?: return emptyList()

        // The id is the series URL built from the cover when that works, else the item's link.
        return data.hot_updates.map { item ->
                MainScreenContent(
                    id = mangaSeriesUrlFromCover(item.cover) ?: item.link,
                    image = item.cover,
                    title = item.title,
                    episode = item.chapter,
                    type = MainScreenContentType.Manga,
                )
            }
    }

    /**
     * Unlike the other manga getters, this one does not run checkCacheValidity first, so it
     * returns whatever response is cached.
     */
    suspend fun getMangaHomeEng3(): MangaEng3HomeResponse? = fetchMangaHomeEng3()

    /**
     * Cache for getLatestAnimes; null means nothing has been fetched since the last language
     * change.
     */
    private var latestAnime: List<MainScreenContent>? = null

    /**
     * Returns the cached list unless noCache is true or the language changed. Otherwise it fetches
     * from the source for Prefs.language and stores the result as the new cache.
     */
    suspend fun getLatestAnimes(noCache: Boolean): List<MainScreenContent> {
        checkCacheValidity()

        if (!noCache) {
            latestAnime?.let {
                return it
            }
        }

        // Read once, so the branch taken and the rethrow check in the catch agree on the language
        // even if Prefs changes during the network calls.
        val language = Prefs.language
        val latestAnime = try { when (language) {
                AppLanguage.SPANISH -> {
                    val animes = networkDataSource.getAnimes()
                    // The raw Spanish list is also handed to animeRepository as its initial search
                    // data, before enrichment.
                    animeRepository.setInitialSearch(animes)
                    enrichListInBatch(animes, "ANIMES_ES")
                }
                AppLanguage.PORTUGUESE -> {
                    // Portuguese uses the home endpoint's popular section as its latest list. A
                    // failed response or a missing section gives an empty list.
                    val ptResponse = networkDataSource.getHomePt()
                    val animes = if (ptResponse.isSuccessful) {
                        val data = ptResponse.body()
                        if (data != null && data.popular != null) {
                            data.popular!!.map {
                                Anime(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image,
                                    type = it.type,
                                )
                            }
                        } else emptyList()
                    } else emptyList()
                    enrichListInBatch(animes, "ANIMES_PT")
                }
                AppLanguage.ENGLISH -> {
                    // 1. Determine Season & Year.
                    val cal = Calendar.getInstance()
                    val currentYear = cal.get(Calendar.YEAR)
                    val currentMonth = cal.get(Calendar.MONTH)

                    // Calendar.MONTH is 0-based, so January to March (0..2) is WINTER and October
                    // to December is FALL. In August (7) the query asks for SUMMER of the current
                    // year.
                    val mediaSeason = when (currentMonth) {
                        in 0..2 -> "WINTER"
                        in 3..5 -> "SPRING"
                        in 6..8 -> "SUMMER"
                        else -> "FALL"
                    }

                    // 1. Define the inline query string
                    val localSearchQuery =
                        """
                            query (${'$'}season: MediaSeason, ${'$'}year: Int) {
                              Page(page: 1, perPage: 25) {
                                media(type: ANIME, season: ${'$'}season, seasonYear: ${'$'}year, sort: [TRENDING_DESC, POPULARITY_DESC]) {
                                  id
                                  title {
                                    english
                                    userPreferred
                                    romaji
                                  }
                                  coverImage {
                                    extraLarge
                                    large
                                  }
                                  bannerImage
                                  format
                                  averageScore
                                  status
                                  episodes
                                  nextAiringEpisode {
                                    episode
                                  }
                                }
                              }
                            }
                        """.trimIndent()

                    // 2. Create JSON Body
                    val json = JSONObject().apply {
                        put("season", mediaSeason) // String value (e.g., "SUMMER")
                        put("year", currentYear)  // Int value
                    }

                    // 1. Get Data
                    val rawJson = executeAniListQuery(localSearchQuery, json)

                    // 2. Parse Response
                    val animeList = ArrayList<Anime>()
                    // A null response leaves animeList empty. If data, Page or media is absent,
                    // the optJSONObject chain yields null instead of throwing.
                    if (rawJson != null) {
                        val dataObj = JSONObject(rawJson).optJSONObject("data")
                        val pageObj = dataObj?.optJSONObject("Page")
                        val mediaArray = pageObj?.optJSONArray("media")

                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                val item = mediaArray.getJSONObject(i)

                                // --- Title Logic ---
                                val titleObj = item.optJSONObject("title")
                                // The English title is used unless it is empty or the text "null",
                                // which is how optString renders a JSON null. Otherwise
                                // userPreferred is taken, and a missing title object gives an
                                // empty title.
                                val title = titleObj?.optString("english")
                                    ?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: titleObj?.optString("userPreferred")
                                    ?: titleObj?.optString("romaji") ?: ""

                                // --- Cover Image Logic ---
                                val coverObj = item.optJSONObject("coverImage")
                                // The same rule applies to the cover: extraLarge unless it is
                                // empty or "null", else large.
                                val image = coverObj?.optString("extraLarge")?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: coverObj?.optString("large") ?: ""

                                // --- Score & Format ---
                                val score = item.optString("averageScore", "")
                                val format = item.optString("format", "")
                                val bannerImage = item.optString("bannerImage", "").takeIf { it.isNotEmpty() && it != "null" }

                                // --- Episode Logic ---
                                // 1. Get Fixed Total count
                                val totalCount = item.optInt("episodes", 0)

                                // 2. Get Scheduled Latest Aired Count
                                val nextAiringObj = item.optJSONObject("nextAiringEpisode")
                                val airedNextEpisode = nextAiringObj?.optInt("episode", 0) ?: 0

                                // 3. If a next airing episode above 1 is scheduled, the one before it
                                // is used instead of the total count.
                                // (Total: null, Next: 1150 -> Latest: 1149)
                                // (Total: 12, Next: 13 -> Latest: 12)
                                val episodeCount = if (airedNextEpisode > 1) {
                                    airedNextEpisode - 1
                                } else {
                                    totalCount
                                }

                                // A count of 0, meaning neither value was known, is stored as null
                                // so enrichListInBatch can fall back to metadata or status.
                                val episodeCountStr: String? = if (episodeCount > 0) episodeCount.toString() else null

                                // 3. Map to the Anime Object
                                animeList.add(
                                    Anime(
                                        id = item.optString("id"),
                                        title = title,
                                        image = image,
                                        bannerImage = bannerImage,

                                        // AniList-specific data
                                        rating = score,
                                        totalEpisodes = episodeCountStr,
                                        status = item.optString("status", ""),
                                        type = format,
                                    )
                                )
                            }
                        }
                    }

                    // ANIMES_EN is not a movie category, so only items whose format contains
                    // "movie" get the banner-first image.
                    enrichListInBatch(animeList, "ANIMES_EN")
                }
                AppLanguage.SPANISH_V2 -> {

                    // Spanish v2 takes the animes list as it is. An unsuccessful response or a
                    // missing list gives an empty list.
                    val data = networkDataSource.getHomeEs2()

                    val animes = if (data.isSuccessful) {
                        val data = data.body()
                        if (data != null && data.animes != null) {
                            data.animes!!
                        } else emptyList()
                    } else emptyList()

                    enrichListInBatch(animes, "LATEST_ES2")
                }
                AppLanguage.ENGLISH_V2 -> {

                    val data = networkDataSource.getHomeEn2()

                    val animes = if (data.isSuccessful) {
                        val data = data.body()
                        // The body's success flag must be true as well as the HTTP status;
                        // otherwise there are no items.
                        if (data != null && data.success && data.data != null) {
                            data.data?.animes
                        } else emptyList()
                    } else emptyList()

                    enrichListInBatch(animes ?: emptyList(), "LATEST_EN2")
                }
                AppLanguage.FRENCH -> {

                    val data = networkDataSource.getHomeFr1()


                    val animes = if (data.isSuccessful) {
                        val data = data.body()
                        if (data != null && data.success) {
                            // The episode text is parsed with toIntOrNull, so "12" becomes 12 and
                            // non-numeric text becomes null.
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        image = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.toIntOrNull(),
                                    )
                                }
                        } else emptyList()
                    } else emptyList()

                    enrichListInBatch(animes, "LATEST_FR1")
                }
                AppLanguage.MULTILANGUAGE -> {

                    val data = networkDataSource.getHomeMl()

                    val animes = if (data.isSuccessful) {
                        val data = data.body()
                        if (data != null && data.success) {
                            // Same mapping as the French branch, applied to the multilanguage home
                            // response.
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        image = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.toIntOrNull(),
                                    )
                                }
                        } else emptyList()
                    } else emptyList()

                    enrichListInBatch(animes, "LATEST_ML")
                }
                AppLanguage.ENGLISH_V3 -> {

                    val data = networkDataSource.getHomeEn3()

                    val animes = if (data.isSuccessful) {
                        val data = data.body()
                        if (data != null && data.success) {
                            // Same mapping again, applied to the English v3 home response.
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        image = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.toIntOrNull(),
                                    )
                                }
                        } else emptyList()
                    } else emptyList()

                    enrichListInBatch(animes, "LATEST_EN3")
                }
                AppLanguage.HINDI -> {

                    val data = networkDataSource.getHomeHi()

                    val data2 = if (data.isSuccessful) {
                        data.body()
                    } else null


                    // Only the section with this exact title is used. If it is missing or the
                    // response failed, the result is an empty list.
                    if (data.isSuccessful) data2?.sections
                        ?.firstOrNull { it.title == "New on Animelok" }?.items?.let {
                            enrichListInBatch(
                                it, "ANIMES_HI"
                            )
                        } ?: emptyList() else emptyList()
                }
            }} catch (e: Exception) {
            // Failures of the Spanish source are not swallowed
            if (language == AppLanguage.SPANISH) throw e
            emptyList()
        }


        // Stored even when empty, so an empty result stays cached until noCache or a language
        // change forces a refetch.
        this.latestAnime = latestAnime
        return this.latestAnime ?: emptyList()
    }

    /**
     * Cache for getLatestEpisodes, cleared by checkCacheValidity.
     */
    private var latestEpisodes: List<MainScreenContent>? = null

    /**
     * Each language branch maps its source's recent-episode list to Episode-typed entries, and the
     * result is cached and returned. forceRefresh skips the cache read but still overwrites the
     * cache.
     */
    suspend fun getLatestEpisodes(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        if (!forceRefresh && latestEpisodes != null) {
            return latestEpisodes!!
        }
        latestEpisodes = when (Prefs.language) {
            // Unlike the other branches, this call has no try. A Spanish source failure reaches
            // the caller, and the previous cache value stays because the assignment never
            // completes.
            AppLanguage.SPANISH -> networkDataSource.getEpisodes().map { mapEpisodeToMaiContent(it) }
            AppLanguage.ENGLISH -> {
                try {
                    val englishEpisodes = English1Scraper.getNewEpisodes()
                    val titles = englishEpisodes.map { it.title }
                    // Scraped episodes are looked up in one metadata batch. A failed batch gives
                    // an empty map, which makes mapNotNull drop every episode.
                    val metadataMap = try {
                        AnimeMasterFetcher.getAnimesBatch(titles)
                    } catch (e: Exception) {
                        emptyMap()
                    }

                    englishEpisodes.mapNotNull { anime ->
                        // Exact title lookup first, then a looser key comparison
                        val idData = metadataMap[anime.title]
                            ?: metadataMap.entries.firstOrNull { it.key.equals(anime.title, ignoreCase = true) }?.value

                        // Entries without a metadata id are dropped. The id joins the metadata id
                        // and the episode with "__": id 1234 and totalEpisodes "5" give "1234__5",
                        // and with no episode the id ends in "__1".
                        if (idData != null && idData.id != null) {
                            val fullId = "${idData.id}__${anime.totalEpisodes ?: "1"}"
                            MainScreenContent(
                                id = fullId,
                                subtitle = app.getString(R.string.main_screen_latest),
                                title = anime.title,
                                image = idData.coverImageHd ?: anime.image ?: "",
                                episode = anime.totalEpisodes ?: "1",
                                secondaryText = anime.status ?: "",
                                type = MainScreenContentType.Episode
                            )
                        } else null
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.PORTUGUESE -> {
                try {
                    // Portuguese recent items are mapped directly, with the latest label as both
                    // subtitle and secondary text.
                    val response = networkDataSource.getHomePt()
                    if (response.isSuccessful) {
                        (response.body()?.recent ?: emptyList()).map {
                            MainScreenContent(
                                id = it.id,
                                title = it.title,
                                image = it.image,
                                subtitle = app.getString(R.string.main_screen_latest),
                                type = MainScreenContentType.Episode,
                                episode = it.episode,
                                secondaryText = app.getString(R.string.main_screen_latest)
                            )
                        }
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.FRENCH -> {
                try {
                    val response = networkDataSource.getHomeFr1()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            // A non-empty episode value marks the entry with "NEW" as secondary
                            // text.
                            body.data.recent.map {
                                MainScreenContent(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image,
                                    subtitle = app.getString(R.string.main_screen_latest),
                                    type = MainScreenContentType.Episode,
                                    episode = it.episode,
                                    secondaryText = if (it.episode?.isNotEmpty() == true) "NEW" else null
                                )
                            }
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.ENGLISH_V2 -> {
                try {
                    val response = networkDataSource.getHomeEn2()
                    if (response.isSuccessful) {
                        // Recent items already arrive as Episode and go through
                        // mapEpisodeToMaiContent. A body without success true gives an empty list.
                        response.body()?.takeIf { it.success }?.data?.recent?.map { mapEpisodeToMaiContent(it) } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.SPANISH_V2 -> {
                try {
                    val response = networkDataSource.getHomeEs2()
                    if (response.isSuccessful) {
                        response.body()?.recent?.map {
                            // The episode number is appended to the id as a query parameter, with
                            // "1" when it is empty. Id "abc" with episode "7" gives "abc?ep=7".
                            val epNum = it.episode.takeIf { e -> e.isNotEmpty() } ?: "1"
                            mapEpisodeToMaiContent(it.copy(id = "${it.id}?ep=$epNum"))
                        } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.MULTILANGUAGE -> {
                try {
                    val response = networkDataSource.getHomeMl()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            body.data.recent.map {
                                MainScreenContent(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image,
                                    subtitle = app.getString(R.string.main_screen_latest),
                                    type = MainScreenContentType.Episode,
                                    episode = it.episode,
                                    secondaryText = if (it.episode?.isNotEmpty() == true) "NEW" else null
                                )
                            }
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.HINDI -> {
                try {
                    val response = networkDataSource.getHomeHi()
                    if (response.isSuccessful) {
                        // Latest episodes come from the section with this exact title, each mapped
                        // as an Episode entry.
                        response.body()?.sections?.firstOrNull { it.title == "Latest Episodes" }?.items?.map { mapHindiAnimeToContent(it, true) } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.ENGLISH_V3 -> {
                try {
                    val response = networkDataSource.getHomeEn3()
                    if (response.isSuccessful) {
                        // Same NEW-marking rule as the French and multilanguage branches, here
                        // using isNullOrEmpty on the episode.
                        response.body()?.takeIf { it.success }?.data?.recent?.map {
                            MainScreenContent(
                                id = it.id,
                                title = it.title,
                                image = it.image,
                                subtitle = app.getString(R.string.main_screen_latest),
                                type = MainScreenContentType.Episode,
                                episode = it.episode,
                                secondaryText = if (!it.episode.isNullOrEmpty()) "NEW" else null
                            )
                        } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }
        return latestEpisodes ?: emptyList()
    }

    /**
     * Shared manga home response, filled by fetchMangaHomeEng3 and read by all manga home getters.
     * It is cleared by checkCacheValidity, by resetEng3Cache and by each getter's force flag.
     */
    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    // Maps the latest manga updates to main screen entries, linking to the series page
    // derived from the cover when possible and to the item's own link otherwise.
    suspend fun getLatestMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        // Same cache rules as getHotMangaEng3, so forcing here also refreshes the hot, manhwa,
        // recommended and top 10 lists.
        checkCacheValidity()
        if (forceRefresh) mangaHomeEng3 = null
        val home = fetchMangaHomeEng3() ?: return emptyList()
        return home.latest_updates.map { item ->
            MainScreenContent(
                id = mangaSeriesUrlFromCover(item.cover) ?: item.link,
                episode = item.chapter,
                title = item.title,
                image = item.cover,
                time = item.time,
                type = MainScreenContentType.Manga
            )
        }
    }

    /**
     * Cache for getLatestMovies, cleared by checkCacheValidity.
     */
    private var latestMovies: List<MainScreenContent>? = null

    suspend fun getLatestMovies(forceRefresh: Boolean): List<MainScreenContent> {
        // Returns the cache unless forceRefresh is set or nothing is cached. Each branch fetches
        // movies for Prefs.language and passes them through enrichListInBatch, whose category
        // decides which image is shown.
        checkCacheValidity()
        if (!forceRefresh && latestMovies != null) {
            return latestMovies ?: emptyList()
        } else {
            // Every source except SPANISH falls back to an empty list on failure
            latestMovies = when (Prefs.language) {
                // If this call throws, the previous cache stays in place, because the assignment
                // to latestMovies never completes.
                AppLanguage.SPANISH -> enrichListInBatch(networkDataSource.getMovies(), "PELIS_ES")

                AppLanguage.SPANISH_V2 -> try {
                    val response = networkDataSource.getHomeEs2()
                    if (response.isSuccessful) {
                        val body = response.body()
                        val movies = body?.movies ?: emptyList()
                        enrichListInBatch(movies, "MOVIES_ES2")
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH -> try {
                    // Asks for up to 25 movies of the current calendar year, sorted by popularity,
                    // with the same fields as the seasonal query in getLatestAnimes.
                    val query = """
                        query (${'$'}year: Int) {
                          Page(page: 1, perPage: 25) {
                            media(type: ANIME, format: MOVIE, sort: [POPULARITY_DESC], seasonYear: ${'$'}year) {
                              id
                              title {
                                english
                                userPreferred
                                romaji
                              }
                              coverImage {
                                extraLarge
                                large
                              }
                              bannerImage
                              format
                              averageScore
                              status
                              episodes
                              nextAiringEpisode {
                                episode
                              }
                            }
                          }
                        }
                    """.trimIndent()
                    val variables = JSONObject().apply {
                        put("year", Calendar.getInstance().get(Calendar.YEAR)) // <-- Inyectamos el año de forma segura
                    }

                    val responseString = executeAniListQuery(query, variables)
                    val animeList = mutableListOf<Anime>()
                    if (responseString != null) {
                        val rootJson = JSONObject(responseString)
                        val pageNode = rootJson.optJSONObject("data")?.optJSONObject("Page")
                        val mediaArray = pageNode?.optJSONArray("media")
                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                val item = mediaArray.getJSONObject(i)
                                val titleObj = item.optJSONObject("title")
                                val title = titleObj?.optString("english")?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: titleObj?.optString("userPreferred")
                                    ?: titleObj?.optString("romaji") ?: ""
                                val cover = item.optJSONObject("coverImage")?.optString("extraLarge")?.takeIf { it.isNotEmpty() && it != "null" } ?: item.optJSONObject("coverImage")?.optString("large") ?: ""
                                val rating = item.optString("averageScore", "")
                                val type = item.optString("format", "")
                                val banner = item.optString("bannerImage", "").takeIf { it.isNotEmpty() && it != "null" }

                                // Last released episode: the one before the next airing one, if known
                                var last = item.optInt("episodes", 0)
                                val airingObj = item.optJSONObject("nextAiringEpisode")
                                if (airingObj != null) {
                                    val nextAiringEp = airingObj.optInt("episode", 0)
                                    // When a next episode above 1 is scheduled, the one before it
                                    // is used: next 3 gives 2, while next 1 or no schedule keeps
                                    // the episodes total. A final 0 is stored as null.
                                    if (nextAiringEp > 1) last = nextAiringEp - 1
                                }

                                animeList.add(
                                    Anime(
                                        id = item.optString("id"),
                                        title = title,
                                        image = cover,
                                        bannerImage = banner,
                                        rating = rating,
                                        type = type,
                                        totalEpisodes = if (last > 0) last.toString() else null,
                                        status = item.optString("status", "")
                                    )
                                )
                            }
                        }
                    }
                    // MOVIES_EN contains "MOVIES" and is not exempt, so these entries prefer the
                    // banner image.
                    enrichListInBatch(animeList, "MOVIES_EN")
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH_V2 -> try {
                    val response = networkDataSource.getHomeEn2()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            val movies = body.data.movies ?: emptyList()
                            // MOVIES_EN2 is exempt from the banner rule, so these entries keep the
                            // cover image. A missing movies list becomes empty.
                            enrichListInBatch(movies, "MOVIES_EN2")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.FRENCH -> try {
                    val response = networkDataSource.getHomeFr1()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            // French movies are taken from the home response's popular section,
                            // and MOVIES_FR1 keeps the cover image.
                            val movies = body.data.popular.map { item ->
                                Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                            }
                            enrichListInBatch(movies, "MOVIES_FR1")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.MULTILANGUAGE -> try {
                    val response = networkDataSource.getHomeMl()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            // MOVIES_ML is not exempt, so these entries prefer the banner image.
                            val movies = body.data.movies.map { item ->
                                Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                            }
                            enrichListInBatch(movies, "MOVIES_ML")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH_V3 -> try {
                    val response = networkDataSource.getHomeEn3()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // The source's rank is passed as the rating. formatRating only uses it
                        // when metadata has no averageScore and the item has no malScore, and
                        // non-numeric text ends up as "0.0".
                        if (body?.success == true) {
                            // Convertimos el DTO explícitamente a Anime
                            val movies = body.data.movies.map { item ->
                                Anime(
                                    id = item.id,
                                    title = item.title,
                                    image = item.image,
                                    rating = item.rank,
                                    type = item.type
                                )
                            }
                            enrichListInBatch(movies, "MOVIES_EN3")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.HINDI -> try {
                    val response = networkDataSource.getHomeHi()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // Buscamos dinámicamente la sección de Películas
                        val moviesSection = body?.sections?.find { it.title == "Hindi Dubbed Anime" }
                        // Movies come from the section with this exact title; a missing section
                        // gives an empty list.
                        if (moviesSection != null) {
                            enrichListInBatch(moviesSection.items, "MOVIES_HI")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.PORTUGUESE -> try {
                    val response = networkDataSource.getHomePt()
                    if (response.isSuccessful) {
                        val body = response.body()

                        // A missing movies list maps to an empty list, and MOVIES_PT keeps the
                        // cover image.
                        val movies = body?.movies?.map { item ->
                            Anime(
                                id = item.id,
                                title = item.title,
                                image = item.image,
                                type = item.type
                            )
                        } ?: emptyList()

                        enrichListInBatch(movies, "MOVIES_PT")
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }

            return latestMovies ?: emptyList()
        }
    }

    /**
     * The parameter is used as the genre or category name, with "Trending" when it is null. No
     * cache and no enrichment are applied.
     */
    suspend fun getMangaDiscoveryContent(language: String?, page: Int): List<MainScreenContent> {
        val selectedGenre = language ?: "Trending"
        return SearchGendersMangaEnglish3.getMangaByCategory(selectedGenre, page)
    }

    suspend fun getMangaPagesEng3(chapterId: String?): List<String> {
        return try {
            // A null chapterId is sent as an empty string. Pages are returned only for a
            // successful response with status true, and any failure gives an empty list.
            val response = mangaEng3DataSource.getMangaPagesEng3(chapterId.orEmpty())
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

    /**
     * Uses the shared manga home response. Entries with an empty chapter show a localized fallback
     * as their subtitle.
     */
    suspend fun getManhwaMangaEng3(shouldRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        if (shouldRefresh) {
            mangaHomeEng3 = null
        }
        return fetchMangaHomeEng3()?.manhwa?.map {
            MainScreenContent(
                id = it.link,
                subtitle = it.chapter.ifEmpty {
                    app.getString(R.string.home_lastest_episode_text)
                },
                title = it.title,
                image = it.cover,
                type = MainScreenContentType.Manga
            )
        } ?: emptyList()
    }

    /**
     * Cache for getPopularAnimes, cleared by checkCacheValidity.
     */
    private var latestPopular: List<MainScreenContent>? = null
    suspend fun getPopularAnimes(forceRefresh: Boolean = false): List<MainScreenContent> {
        checkCacheValidity()
        // forceRefresh defaults to false, so a plain call returns the cached list when one exists.
        if (!forceRefresh && latestPopular != null) return latestPopular!!
        val language = Prefs.language
        // Each branch picks its source's popular or trending list and enriches it in one batch. A
        // non-Spanish failure becomes an empty list, which is still cached below.
        val list = try {
            when (language) {
                AppLanguage.ENGLISH -> enrichListInBatch(
                    English1Scraper.getPopularAnimes(), "POPULAR_EN")
                AppLanguage.ENGLISH_V2 -> {
                    val response = networkDataSource.getHomeEn2()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else enrichListInBatch(response.body()?.data?.popular ?: emptyList(), "POPULAR_EN2")
                }
                AppLanguage.ENGLISH_V3 -> {
                    val response = networkDataSource.getHomeEn3()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        // The source's rank is kept in episodeInfo, not in rating.
                        val popular = response.body()?.data?.popular?.map {
                            Anime(id = it.id, title = it.title, image = it.image,
                                episodeInfo = it.rank, type = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_EN3")
                    }
                }
                AppLanguage.SPANISH -> enrichListInBatch(
                    networkDataSource.getPopularAnimes(), "POPULAR_ES")
                AppLanguage.SPANISH_V2 -> {
                    val response = networkDataSource.getHomeEs2()
                    // Spanish v2 uses its carousel as the popular list, and only the HTTP status
                    // is checked.
                    if (!response.isSuccessful) emptyList()
                    else enrichListInBatch(response.body()?.carousel ?: emptyList(), "POPULAR_ES2")
                }
                AppLanguage.HINDI -> {
                    val response = networkDataSource.getHomeHi()
                    if (!response.isSuccessful) emptyList()
                    else {
                        // The section title must match exactly; otherwise the list is empty.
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
                        // Portuguese uses its sliders and French its carousel as the popular list.
                        val popular = response.body()?.sliders?.map {
                            Anime(id = it.id, title = it.title, image = it.image,
                                type = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_PT")
                    }
                }
                AppLanguage.FRENCH -> {
                    val response = networkDataSource.getHomeFr1()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        val popular = response.body()?.data?.carousel?.map {
                            Anime(id = it.id, title = it.title, image = it.image,
                                type = it.type)
                        } ?: emptyList()
                        enrichListInBatch(popular, "POPULAR_FR1")
                    }
                }
                AppLanguage.MULTILANGUAGE -> {
                    val response = networkDataSource.getHomeMl()
                    if (!response.isSuccessful || response.body()?.success != true) emptyList()
                    else {
                        val popular = response.body()?.data?.popular?.map {
                            Anime(id = it.id, title = it.title, image = it.image,
                                type = it.type)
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
        latestPopular = list
        return list
    }

    // ----------------------- Manga Eng 3 -----------------------

    suspend fun getRecommendedMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        // Recommended and top 10 lists share the manga home response and its cache rules. An empty
        // chapter shows a localized recommend label.
        checkCacheValidity()
        if (forceRefresh) mangaHomeEng3 = null
        val response = fetchMangaHomeEng3() ?: return emptyList()
        return response.recommended.map {
            MainScreenContent(
                id = it.link,
                subtitle = it.chapter.ifEmpty { app.getString(R.string.recommend) },
                title = it.title,
                image = it.cover,
                type = MainScreenContentType.Manga
            )
        }
    }

    suspend fun getTop10MangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        if (forceRefresh) mangaHomeEng3 = null
        val response = fetchMangaHomeEng3() ?: return emptyList()
        // Same mapping as getRecommendedMangaEng3, applied to the top10 list.
        return response.top10.map {
            MainScreenContent(
                id = it.link,
                subtitle = it.chapter.ifEmpty { app.getString(R.string.recommend) },
                title = it.title,
                image = it.cover,
                type = MainScreenContentType.Manga
            )
        }
    }

    suspend fun getUpcomingAnimes(force: Boolean): List<MainScreenContent> {
        // Scrapes the upcoming list from an HTML page on the IO dispatcher. Nothing is cached, so
        // every call fetches the page again, and a null page or any exception gives an empty list.
        return withContext(Dispatchers.IO) {
            try {
                var html = UpcomingHttpClient.makeRequest()
                html?.run {
                    val document = Jsoup.parse(this)
                    // Only the first matching container is read, and each li.Afr inside it becomes
                    // one Anime entry.
                    val animeElements = document.select("div.home_aviable").firstOrNull()
                    val animeList = mutableListOf<MainScreenContent>()
                    animeElements?.run {
                        select("li.Afr")
                            .forEach {
                                val animeLink = it.selectFirst("a.Tooltip")
                                val ep = it.selectFirst("span.noEp")
                                val date = it.selectFirst("span.fecEps")
                                val picture = it.selectFirst("img")
                                // The scraped href and img src are appended to BASE_URL to form
                                // the id and image. The subtitle joins the episode and date texts
                                // with a space.
                                animeList.add(
                                    MainScreenContent(
                                        "$BASE_URL${animeLink?.attr("href")}",
                                        "${ep?.text()} ${date?.text()}",
                                        animeLink?.attr("title") ?: "",
                                        "$BASE_URL${picture?.attr("src")}",
                                        type = MainScreenContentType.Anime
                                    )
                                )
                            }
                    }
                    return@withContext animeList
                } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * Returns at most 23 results for the active Prefs.language. The cache is tried first except in
     * TV mode. Any failure yields an empty list rather than an exception.
     */
    // Saves a live search result for the next lookup of the same query, under the same audio
    // flag that searchAnime reads it with.
    private suspend fun cacheSearchResults(query: String, results: List<MainScreenContent>) {
        // The flag is true only for ENGLISH and ENGLISH_V2.
        val isEnglishMode = (Prefs.language == AppLanguage.ENGLISH || Prefs.language == AppLanguage.ENGLISH_V2)
        AnimeMasterFetcher.saveSearchCache(query, isEnglishMode, results)
    }

    /**
     * Cache hits are rebuilt by parseCacheResults and skip the network. Otherwise the source for
     * Prefs.language is queried and the kept items are enriched. Non-empty results are saved for
     * the next lookup of the same query. ENGLISH neither reads nor writes this cache.
     */
    suspend fun searchAnime(
        query: String,
        isTvMode: Boolean = false,
    ): List<MainScreenContent> {

        // ── Check cache string search (skip on TV) ────────────────────────────
        if (!isTvMode) {
            if (Prefs.language != AppLanguage.ENGLISH) {
                try {
                    // ENGLISH never reaches this point, so here the flag is true only for
                    // ENGLISH_V2.
                    val isEnglishMode = (Prefs.language == AppLanguage.ENGLISH || Prefs.language == AppLanguage.ENGLISH_V2)
                    val cached = AnimeMasterFetcher.getSearchCache(query, isEnglishMode)
                    if (!cached.isNullOrEmpty()) {
                        return parseCacheResults(cached)
                    }
                } catch (_: Exception) { /* Fall back to a live search */ }
            }
        }

        // Early returns in the branches below return this empty list, which also skips the caching
        // step.
        var results = listOf<MainScreenContent>()
        try {
            results = when (Prefs.language) {
                AppLanguage.FRENCH -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeFr1(query)
                    if (!response.isSuccessful) return results
                    val resBody = response.body()
                    if (resBody == null || !resBody.success) return results
                    val fr1Items = resBody.data
                    val animeList = fr1Items.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, totalEpisodes = item.episode
                        )
                    }
                    // The list is trimmed before enrichment, so only the kept items are sent in
                    // the metadata batch.
                    enrichListInBatch(animeList.take(23), "SEARCH_FR1")
                }
                AppLanguage.HINDI -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeHi(query)
                    if (!response.isSuccessful) return results
                    enrichListInBatch(response.body().orEmpty().take(23), "SEARCH_HI")
                }
                AppLanguage.PORTUGUESE -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimePt(query)
                    if (!response.isSuccessful) return results
                    val animeList = response.body().orEmpty().map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_PT")
                }
                AppLanguage.MULTILANGUAGE -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeMl(query)
                    if (!response.isSuccessful) return results
                    val mlResponse = response.body()
                    if (mlResponse == null || !mlResponse.success) return results
                    val mlItems = mlResponse.data
                    val animeList = mlItems.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, totalEpisodes = item.episode
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_ML")
                }
                AppLanguage.ENGLISH_V3 -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeEn3(query)
                    if (!response.isSuccessful) return results
                    val en3Response = response.body()
                    if (en3Response == null || !en3Response.success) return results
                    val en3Items = en3Response.data
                    val animeList = en3Items.map { item ->
                        Anime(
                            id = item.id, title = item.title, image = item.image,
                            type = item.type, totalEpisodes = item.episode
                        )
                    }
                    enrichListInBatch(animeList.take(23), "SEARCH_EN3")
                }
                AppLanguage.ENGLISH_V2 -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeEn2(query)
                    if (!response.isSuccessful) return results
                    val responseBody = response.body()
                    if (responseBody == null || !responseBody.success) return results
                    val animeList = response.body()!!.data.take(23)
                    enrichListInBatch(animeList, "SEARCH_EN2")
                }
                AppLanguage.ENGLISH -> {
                    // The scraper path has no HTTP status to check; an exception here is caught
                    // below like the others.
                    val animeList = English1Scraper.search(query).take(23)
                    enrichListInBatch(animeList, "SEARCH_EN")
                }
                AppLanguage.SPANISH_V2 -> {
                    ApiConfig.getBaseUrl()
                    val response = networkDataSource.searchAnimeEs2(query)
                    if (!response.isSuccessful) return results
                    enrichListInBatch(response.body().orEmpty().take(23), "SEARCH_ES2")
                }
                AppLanguage.SPANISH -> {
                    ApiConfig.getBaseUrl()
                    val animeList = networkDataSource.getSearch(query).take(23)
                    enrichListInBatch(animeList, "SEARCH_ES")
                }
            }
        } catch (_: Exception) { /* Search failed */ }

        // ── Cache non-empty search results in the background (not for ENGLISH) ──
        if (results.isNotEmpty() && Prefs.language != AppLanguage.ENGLISH) {
            val queryToCache = query
            val resultsToCache = results
            // Saving runs in a new scope on the IO dispatcher that is not tied to the caller, so
            // the results are returned without waiting for the save.
            CoroutineScope(Dispatchers.IO).launch {
                cacheSearchResults(queryToCache, resultsToCache)
            }
        }

        return results
    }

    // Searches the source for the selected language and maps the results to main-screen content.
    suspend fun searchAnimeRaw(query: String): List<MainScreenContent> {
        // Unlike searchAnime, this path has no cache, no size limit, no enrichment and no try, so
        // source exceptions reach the caller. An unsuccessful response gives an empty list.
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

        // Only id, title, image and formatType are set, and formatType shows the year when known,
        // else the type.
        return results.map {
            MainScreenContent(
                id = it.id ?: "",
                title = it.title,
                image = it.image ?: "",
                formatType = it.year ?: it.type
            )
        }
    }

    suspend fun searchManga(query: String, esLang: Boolean = false): List<MainScreenContent> {
        // Searches the manga source whatever Prefs.language is, and returns the first result page.
        // Any failure, or a response without status true, gives an empty list.
        return try {
            ApiConfig.getMangaEng3Url().indexOf('/')
            URLEncoder.encode(query, "UTF-8")
            val r = mangaEng3DataSource.searchMangaEng3(query, 1)
            if (r.isSuccessful && r.body()?.status == true) {
                r.body()!!.data.map {
                    // The id is the cover-derived series URL when possible, else the item's link,
                    // the same rule the manga home getters use.
                    MainScreenContent(
                        id = mangaSeriesUrlFromCover(it.cover) ?: it.link,
                        secondaryText = it.status,
                        title = it.title,
                        image = it.cover,
                        formatType = it.type,
                        type = MainScreenContentType.Manga
                    )
                }
            } else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
