/*
 * Loads anime catalogues, search results and detail pages from the provider chosen by
 * Prefs.language and reshapes every answer into the shared Anime model. Each public method reads
 * the language fresh on every call and then calls NetworkDataSource, English1Scraper or
 * AnimeMasterFetcher for that provider. Ratings, episode counts and years pass through the private
 * format helpers, so the UI gets one display style whatever the source. The home list is kept per
 * provider in paired fields. ENGLISH_V2 details also go through AnimeDetailMemoryCache. Failures
 * turn into fallback values, except that failed SPANISH catalogue and search requests are rethrown
 * to the caller.
 */
package com.belvidor.akiyama.data.repositories

import android.net.Uri
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.AnimeKaiResponse
import com.belvidor.akiyama.data.models.content.AnitubeDetailsResponse
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.HomeData
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AnimeDetailMemoryCache
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.getDiscoveryAnime as getDiscoveryAnimeByGenre
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A single instance is injected everywhere, so the cached lists and currentSearchQuery below are
 * shared by every caller for the life of the injection scope.
 */
@Singleton
class AnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) {
    /**
     * Each provider has an initial/current pair of lists. getCurrentSearch fills both from the
     * provider's home feed the first time the current list is null and returns the current list
     * after that. Within this class only the SPANISH branch reads an initial list back.
     */
    private var initialSearchEs: List<Anime>? = null
    private var currentSearchEs: List<Anime>? = null
    
    private var initialSearchEs2: List<Anime>? = null
    private var currentSearchEs2: List<Anime>? = null

    private var initialSearchEn: List<Anime>? = null
    private var currentSearchEn: List<Anime>? = null

    private var initialSearchEn2: List<Anime>? = null
    private var currentSearchEn2: List<Anime>? = null

    private var initialSearchPt: List<Anime>? = null
    private var currentSearchPt: List<Anime>? = null

    private var initialSearchHi: List<Anime>? = null
    private var currentSearchHi: List<Anime>? = null
    private var initialSearchEn3: List<Anime>? = null
    private var currentSearchEn3: List<Anime>? = null

    private var initialSearchMl: List<Anime>? = null
    private var currentSearchMl: List<Anime>? = null

    private var initialSearchFr1: List<Anime>? = null
    private var currentSearchFr1: List<Anime>? = null

    /** Cache key scoped to the current language. */
    private fun detailCacheKey(animeId: String): String =
        "${Prefs.language.name}:$animeId"

    /**
     * Written by makeSearch before its request runs, so it holds the latest query even when that
     * search fails or returns nothing.
     */
    var currentSearchQuery = ""

    /** Reduce la fecha a sus años de 4 dígitos ("2020" o "2020-2021"); si no hay ninguno, la deja igual. */
    private fun formatDateAired(date: String?): String? {
        // Null, "?" or blank input gives null instead of text, so callers can fall back with ?:
        // (getAnimeInfo then uses studios).
        if (date == null || date == "?" || date.isBlank()) return null
        
        // Every run of four digits counts: "Apr 2, 2020 to Mar 26, 2021" gives 2020 and 2021,
        // while "2020-04-02" gives only 2020 because "04" and "02" are too short.
        val yearRegex = "\\d{4}".toRegex()
        val years = yearRegex.findAll(date).map { it.value }.toList()
        
        // Only the first two matches are used, so three years in the text still produce a
        // "first-second" range.
        return if (years.size >= 2) {
            "${years[0]}-${years[1]}"
        } else if (years.size == 1) {
            years[0]
        } else {
            // No four-digit year at all, as in "Spring", returns the text unchanged.
            date
        }
    }

    /**
     * Turns episode text into "<digits> Ep" form. It returns null for null, "?" or empty input so
     * callers can chain another fallback.
     */
    private fun formatEpisodeText(text: String?): String? {
        if (text == null || text == "?" || text.isEmpty()) return null
        // All digits in the text are joined in order, so "24 Caps" becomes "24 Ep".
        val numbers = text.filter { it.isDigit() }
        return if (numbers.isNotEmpty()) {
            "$numbers Ep"
        } else {
            // With no digits, only the words "Caps" and "Eps" are renamed, ignoring case. Other
            // text, such as a type like "TV" that callers pass as the last fallback, comes back
            // unchanged.
            text.replace("Caps", "Ep", ignoreCase = true)
                .replace("Eps", "Ep", ignoreCase = true)
        }
    }

    /**
     * Always returns a one-decimal string and never null. Null, the literal text "null" and empty
     * input all give "0.0".
     */
    private fun formatRating(score: String?): String {
        if (score == null || score == "null" || score.isEmpty()) return "0.0"
        return try {
            // A trailing percent sign is dropped before parsing, so "85%" parses as 85.0.
            val value = score.replace("%", "").trim().toDouble()
            // Values above 10 are read as a 100-point scale and divided by ten: 85 gives "8.5",
            // 7.24 gives "7.2", and exactly 10 stays "10.0". Text that fails to parse, such as
            // "N/A", drops to the catch and gives "0.0".
            if (value > 10) {
                String.format("%.1f", value / 10.0)
            } else {
                String.format("%.1f", value)
            }
        } catch (_: Exception) {
            "0.0"
        }
    }

    /**
     * Fetches the full detail record for one anime from the current provider. It returns either a
     * new Anime or the argument itself when anything is missing or fails, so callers always get a
     * usable object.
     */
    suspend fun getAnimeInfo(anime: Anime): Anime {
        // Without an id there is nothing to look up, so the input is returned as is.
        val animeId = anime.id ?: return anime
        // The key is "<language name>:<id>". Only the ENGLISH_V2 branch reads or writes the cache
        // with it, and entries for the same id never cross languages.
        val cacheKey = detailCacheKey(animeId)
        // Any exception in any branch, including network and parsing errors, ends in the catch and
        // returns the input.
        return try {
            when (Prefs.language) {
                AppLanguage.PORTUGUESE -> {
                    val response = networkDataSource.getAnimeInfoPt(animeId)
                    if (response.isSuccessful) {
                        // A body that is missing or of another type returns the input instead of a
                        // half-filled copy.
                        val animeDetails = response.body() as? AnitubeDetailsResponse ?: return anime
                        // The result is a copy of the input, so fields not listed here keep the
                        // values the caller passed in.
                        anime.copy(
                            id = animeDetails.id,
                            title = animeDetails.title,
                            image = animeDetails.image,
                            bannerImage = animeDetails.cover,
                            year = animeDetails.year,
                            synopsis = animeDetails.description,
                            status = animeDetails.status,
                            type = animeDetails.type,
                            episodes = animeDetails.episodes.map {
                                Episode(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image,
                                    episode = it.number.toString()
                                )
                            },
                            totalEpisodes = animeDetails.totalEpisodes.toString(),
                            episodeInfo = animeDetails.totalEpisodes.toString(),
                            genres = animeDetails.genres
                        )
                    } else anime
                }
                AppLanguage.HINDI -> {
                    val response = networkDataSource.getAnimeInfoHi(animeId)
                    if (response.isSuccessful) {
                        // Unlike the Portuguese branch, this returns the server's object rather
                        // than a copy of the input, so fields the server leaves empty are not
                        // filled from the caller's Anime.
                        val animeInfo = response.body() as? Anime ?: return anime
                        // The year is the first four characters after the first comma: "Apr 2,
                        // 2020 to Mar 26, 2021" gives "2020". Without a comma, getOrNull(1) is
                        // null and the server's year is kept.
                        val year = animeInfo.dateAired?.split(",")?.getOrNull(1)?.trim()?.take(4) ?: animeInfo.year
                        animeInfo.copy(
                        rating = formatRating(animeInfo.malScore ?: animeInfo.rating),
                        year = year)
                    } else anime
                }
                AppLanguage.ENGLISH_V3 -> {
                    val response = networkDataSource.getAnimeInfoEn3(animeId)
                    if (response.isSuccessful) {
                        val en3Response = response.body() ?: return anime
                        // A reply that is HTTP-successful but carries success=false is treated as
                        // a failure and returns the input.
                        if (!en3Response.success) return anime
                        val data = en3Response.data
                        // A rating that is null, blank, "0" or "0.0" counts as missing, and
                        // malScore is used instead. For example, rating "0" with malScore "7.8"
                        // shows "7.8".
                        val rating = data.rating
                        // The year comes from formatDateAired. When the date gives nothing, the
                        // studios text is used in its place.
                        anime.copy(
                            id = data.id,
                            title = data.title,
                            image = data.image,
                            rating = formatRating(if (rating != null && rating.isNotBlank() && rating != "0" && rating != "0.0") rating else data.malScore),
                            year = formatDateAired(data.dateAired) ?: data.studios,
                            synopsis = data.synopsis,
                            status = data.status,
                            genres = data.genres,
                            episodes = data.episodes.map {
                                // Episodes without their own image show the series image, or an
                                // empty string if that is null too.
                                Episode(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image ?: anime.image ?: "",
                                    episode = it.episode.toString()
                                )
                            },
                            totalEpisodes = data.totalEpisodes.toString(),
                            episodeInfo = data.totalEpisodes.toString(), 
                            related = data.relations.map {
                                // Related entries use their URL as id with one trailing slash
                                // removed, so "…/naruto/" becomes "…/naruto". A missing URL gives
                                // an empty id.
                                Anime(
                                    id = it.url?.removeSuffix("/") ?: "",
                                    title = it.title,
                                    image = it.image,
                                    type = it.relationType
                                )
                            }
                        )
                    } else anime
                }
                // Same mapping as ENGLISH_V3, including the rating fallback to malScore and the
                // episode image fallback, but fed from the multi-language endpoint.
                AppLanguage.MULTILANGUAGE -> {
                    val response = networkDataSource.getAnimeInfoMl(animeId)
                    if (response.isSuccessful) {
                        val mlResponse = response.body() ?: return anime
                        if (!mlResponse.success) return anime
                        val data = mlResponse.data
                        val rating = data.rating
                        anime.copy(
                            id = data.id,
                            title = data.title,
                            image = data.image,
                            rating = formatRating(if (rating != null && rating.isNotBlank() && rating != "0" && rating != "0.0") rating else data.malScore),
                            year = formatDateAired(data.dateAired) ?: data.studios,
                            synopsis = data.synopsis,
                            status = data.status,
                            genres = data.genres,
                            episodes = data.episodes.map {
                                Episode(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image ?: anime.image ?: "",
                                    episode = it.episode.toString()
                                )
                            },
                            totalEpisodes = data.totalEpisodes.toString(),
                            episodeInfo = data.totalEpisodes.toString(), 
                            related = data.relations.map {
                                Anime(
                                    id = it.url?.removeSuffix("/") ?: "",
                                    title = it.title,
                                    image = it.image,
                                    type = it.relationType
                                )
                            }
                        )
                    } else anime
                }
                // Same mapping again, fed from the French endpoint.
                AppLanguage.FRENCH -> {
                    val response = networkDataSource.getAnimeInfoFr1(animeId)
                    if (response.isSuccessful) {
                        val fr1Response = response.body() ?: return anime
                        if (!fr1Response.success) return anime
                        val data = fr1Response.data
                        val rating = data.rating
                        anime.copy(
                            id = data.id,
                            title = data.title,
                            image = data.image,
                            rating = formatRating(if (rating != null && rating.isNotBlank() && rating != "0" && rating != "0.0") rating else data.malScore),
                            year = formatDateAired(data.dateAired) ?: data.studios,
                            synopsis = data.synopsis,
                            status = data.status,
                            genres = data.genres,
                            episodes = data.episodes.map {
                                Episode(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image ?: anime.image ?: "",
                                    episode = it.episode.toString()
                                )
                            },
                            totalEpisodes = data.totalEpisodes.toString(),
                            episodeInfo = data.totalEpisodes.toString(),
                            related = data.relations.map {
                                Anime(
                                    id = it.url?.removeSuffix("/") ?: "",
                                    title = it.title,
                                    image = it.image,
                                    type = it.relationType
                                )
                            }
                        )
                    } else anime
                }
                AppLanguage.ENGLISH_V2 -> {
                    // kai stays null for a timeout, an error, an unsuccessful reply or a
                    // success=false body. That null is what sends control to the cache fallback at
                    // the end of this branch.
                    val kai = try {
                        // withTimeoutOrNull cancels the request after 8000 ms and yields null
                        // instead of throwing, so a slow server falls back to cached details.
                        val response = withTimeoutOrNull(8000L) { networkDataSource.getAnimeInfoEn2(animeId) }
                        if (response != null && response.isSuccessful) {
                            // The cast is unchecked against the type argument. A body of another
                            // class gives null and falls through to the cache.
                            val data = response.body() as? AnimeKaiResponse<Anime>
                            if (data?.success == true && data.data != null) {
                                val animeDetails = data.data!!
                                // A reply with an empty title returns the input, which is
                                // non-null, so in that case the cache is not consulted.
                                if (!animeDetails.title.isNullOrEmpty()) {
                                    // Keeps the text before the first comma of dateAired. Only
                                    // when dateAired is null does the server's year field apply.
                                    val year = animeDetails.dateAired?.split(",")?.firstOrNull()?.trim() ?: animeDetails.year
                                    val merged = animeDetails.copy(
                                        rating = formatRating(animeDetails.malScore ?: animeDetails.rating),
                                        year = year
                                    )
                                    // Only results with episodes are cached. A later reply that
                                    // has lost its episode list yields the earlier cached copy,
                                    // and falls back to the new result only when nothing was
                                    // cached.
                                    if (merged.episodes.isNotEmpty()) {
                                        AnimeDetailMemoryCache.put(cacheKey, merged)
                                        merged
                                    } else {
                                        AnimeDetailMemoryCache.get(cacheKey) ?: merged
                                    }
                                } else {
                                    anime
                                }
                            } else null
                        } else null
                    } catch (_: Exception) {
                        null
                    }
                    // Order of fallback: fresh result, then the cached details for this language
                    // and id, then the caller's input.
                    kai ?: AnimeDetailMemoryCache.get(cacheKey) ?: anime
                }
                AppLanguage.SPANISH_V2 -> {
                    val response = networkDataSource.getAnimeInfoEs2(animeId)
                    if (response.isSuccessful) {
                        // A body that is not an Anime returns the input.
                        val details = response.body() as? Anime ?: return anime
                        val dateStr = details.dateAired
                        // Extraemos solo el año de 4 dígitos (ej: 2020 de 2020-04-02)
                        val year = if (dateStr != null) {
                            // Word boundaries and the 19/20 prefix pick a plausible year:
                            // "2020-04-02" gives "2020". A date with no year from 1900 to 2099
                            // keeps details.year.
                            val regex = "\\b(20\\d{2}|19\\d{2})\\b".toRegex()
                            regex.find(dateStr)?.value
                        } else null

                        details.copy(
                            rating = formatRating(details.malScore ?: details.rating),
                            year = year ?: details.year,
                            episodes = details.episodes.map { ep -> 
                                val epNum = ep.episode.ifEmpty { "1" }
                                // Episode ids become "<anime id>?ep=<number>", so anime "naruto"
                                // episode "5" gives "naruto?ep=5". An empty number is treated as
                                // episode 1.
                                ep.copy(id = "${details.id}?ep=$epNum") 
                            }
                        )
                    } else anime
                }
                AppLanguage.ENGLISH -> {
                    // Ids starting with "title:" are replaced by "TITLE:" plus the URL-encoded
                    // title, so "One Piece" becomes "TITLE:One%20Piece". Without a title, the raw
                    // id is passed on.
                    val cleanId = if (animeId.startsWith("title:") && !anime.title.isNullOrEmpty()) {
                        val encoded = Uri.encode(anime.title)
                        "TITLE:$encoded"
                    } else animeId
                    
                    // The scraper gets both the original Anime and the rewritten id. An empty
                    // title in its answer is treated as a failed lookup.
                    val details = English1Scraper.getAnimeInfo(anime, cleanId)
                    if (details.title.isNullOrEmpty()) return anime
                    
                    val dateStr = details.dateAired
                    // Nos quedamos con la parte anterior a la primera coma
                    val year = if (dateStr != null) {
                        // The year is the text before the first comma. A date with no comma is
                        // kept whole after trimming.
                        dateStr.split(",").firstOrNull()?.trim()
                    } else null
                    
                    details.copy(
                        rating = formatRating(details.malScore ?: details.rating),
                        year = year ?: details.year
                    )
                }
                AppLanguage.SPANISH -> {
                    val slug = animeId.trim().substringAfterLast('/').removeSuffix("/")
                    if (slug.isEmpty()) return anime
                    // This call returns the model directly rather than a Response, so its failures
                    // reach the outer catch and return the input.
                    val details = networkDataSource.getAnimeInfo(slug)
                    details.copy(rating = formatRating(details.rating))
                }
            }
        } catch (_: Exception) {
            anime
        }
    }

    /**
     * Returns the home list for the current language, loading it over the network only the first
     * time. An unsuccessful reply leaves the cached field null, so the next call tries again, and
     * the caller receives an empty list meanwhile.
     */
    suspend fun getCurrentSearch(): List<Anime> {
        val language = Prefs.language
        return try {
            // Branches can yield a still-null field, and the trailing ?: turns that into an empty
            // list.
            when (language) {
                AppLanguage.PORTUGUESE -> {
                    // The fetch runs only while the current list is unset. Once set, the same list
                    // is returned without any request.
                    if (currentSearchPt == null) {
                        val response = networkDataSource.getHomePt()
                        if (response.isSuccessful) {
                            val result = response.body()
                            val trending = result?.popular ?: emptyList()
                            val recent = result?.recent ?: emptyList()
                            // Popular items come first, then recent ones. Nothing is
                            // de-duplicated, so a title in both lists appears twice.
                            val combinedList = (trending + recent).map { 
                                Anime(
                                    id = it.id,
                                    title = it.title,
                                    image = it.image,
                                    type = it.type
                                )
                            }
                            // Both fields point to the same list object.
                            initialSearchPt = combinedList
                            currentSearchPt = combinedList
                        }
                    }
                    currentSearchPt
                }
                AppLanguage.HINDI -> {
                    if (currentSearchHi == null) {
                        val response = networkDataSource.getHomeHi()
                        if (response.isSuccessful) {
                            val home = response.body()
                            // Items from every section are flattened in section order. A section
                            // whose item list is null contributes nothing.
                            val animes = home?.sections?.flatMap { it.items ?: emptyList() } ?: emptyList()
                            // The episode label tries totalEpisodes, then latestEpisode, then the
                            // type, so a show with none of the counts shows its type.
                            val combinedList = animes.map { 
                                it.copy(
                                    rating = formatRating(it.malScore ?: it.rating),
                                    totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.latestEpisode?.toString() ?: it.type)
                                )
                            }
                            initialSearchHi = combinedList
                            currentSearchHi = combinedList
                        }
                    }
                    currentSearchHi
                }
                AppLanguage.ENGLISH_V3 -> {
                    if (currentSearchEn3 == null) {
                        val response = networkDataSource.getHomeEn3()
                        if (response.isSuccessful) {
                            val en3Response = response.body()
                            if (en3Response?.success == true) {
                                val home = en3Response.data
                                // Popular items first, then the general list, mapped to a slim
                                // Anime.
                                val allAnimes = home.popular + home.animes
                                // The provider's rank feeds the rating: rank "85" shows "8.5" and
                                // rank "3" shows "3.0".
                                val combinedList = allAnimes.map { anime ->
                                    Anime(
                                        id = anime.id,
                                        title = anime.title,
                                        image = anime.image,
                                        type = anime.type,
                                        totalEpisodes = formatEpisodeText(anime.episode ?: anime.type),
                                        rating = formatRating(anime.rank)
                                    )
                                }
                                initialSearchEn3 = combinedList
                                currentSearchEn3 = combinedList
                            }
                        }
                    }
                    currentSearchEn3
                }
                AppLanguage.MULTILANGUAGE -> {
                    if (currentSearchMl == null) {
                        val response = networkDataSource.getHomeMl()
                        if (response.isSuccessful) {
                            val mlResponse = response.body()
                            if (mlResponse?.success == true) {
                                val home = mlResponse.data
                                val allAnimes = home.popular + home.animes
                                // formatRating(null) always gives "0.0", so every entry from this
                                // provider shows a zero rating.
                                val combinedList = allAnimes.map { anime ->
                                    Anime(
                                        id = anime.id,
                                        title = anime.title,
                                        image = anime.image,
                                        type = anime.type,
                                        totalEpisodes = formatEpisodeText(anime.episode ?: anime.type),
                                        rating = formatRating(null)
                                    )
                                }
                                initialSearchMl = combinedList
                                currentSearchMl = combinedList
                            }
                        }
                    }
                    currentSearchMl
                }
                AppLanguage.FRENCH -> {
                    if (currentSearchFr1 == null) {
                        val response = networkDataSource.getHomeFr1()
                        if (response.isSuccessful) {
                            val fr1Response = response.body()
                            if (fr1Response?.success == true) {
                                val home = fr1Response.data
                                val allAnimes = home.popular + home.animes
                                // Same shape as MULTILANGUAGE, also with a fixed "0.0" rating.
                                val combinedList = allAnimes.map { anime ->
                                    Anime(
                                        id = anime.id,
                                        title = anime.title,
                                        image = anime.image,
                                        type = anime.type,
                                        totalEpisodes = formatEpisodeText(anime.episode ?: anime.type),
                                        rating = formatRating(null)
                                    )
                                }
                                initialSearchFr1 = combinedList
                                currentSearchFr1 = combinedList
                            }
                        }
                    }
                    currentSearchFr1
                }
                AppLanguage.ENGLISH_V2 -> {
                    if (currentSearchEn2 == null) {
                        val response = networkDataSource.getHomeEn2()
                        if (response.isSuccessful) {
                            // A body of another class becomes null, and the list stays unset until
                            // a later call succeeds.
                            val kaiResponse = response.body() as? AnimeKaiResponse<HomeData>
                            if (kaiResponse?.success == true) {
                                val home = kaiResponse.data
                                // data may be null even when success is true. In that case the
                                // list is cached as empty and no later call fetches again.
                                val allAnimes = (home?.popular ?: emptyList()) + (home?.animes ?: emptyList())
                                val combinedList = allAnimes.map {
                                    it.copy(
                                        rating = formatRating(it.malScore ?: it.rating),
                                        totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                                    )
                                }
                                initialSearchEn2 = combinedList
                                currentSearchEn2 = combinedList
                            }
                        }
                    }
                    currentSearchEn2
                }
                AppLanguage.SPANISH_V2 -> {
                    if (currentSearchEs2 == null) {
                        val response = networkDataSource.getHomeEs2()
                        if (response.isSuccessful) {
                            val home = response.body()
                            // Popular entries are followed by the general list, each reformatted
                            // in place through copy.
                            val allAnimes = (home?.popular ?: emptyList()) + (home?.animes ?: emptyList())
                            val combinedList = allAnimes.map {
                                it.copy(
                                    rating = formatRating(it.malScore ?: it.rating),
                                    totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                                )
                            }
                            initialSearchEs2 = combinedList
                            currentSearchEs2 = combinedList
                        }
                    }
                    currentSearchEs2
                }
                AppLanguage.ENGLISH -> {
                    if (currentSearchEn == null) {
                        val response = networkDataSource.getHomeEn()
                        if (response.isSuccessful) {
                            // Same handling as ENGLISH_V2, against the ENGLISH home endpoint.
                            val kaiResponse = response.body() as? AnimeKaiResponse<HomeData>
                            if (kaiResponse?.success == true) {
                                val home = kaiResponse.data
                                val allAnimes = (home?.popular ?: emptyList()) + (home?.animes ?: emptyList())
                                val combinedList = allAnimes.map {
                                    it.copy(
                                        rating = formatRating(it.malScore ?: it.rating),
                                        totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                                    )
                                }
                                initialSearchEn = combinedList
                                currentSearchEn = combinedList
                            }
                        }
                    }
                    currentSearchEn
                }
                AppLanguage.SPANISH -> {
                    if (currentSearchEs == null) {
                        // When an initial list is already stored, for example through
                        // setInitialSearch, the current list is restored from it with no request.
                        if (initialSearchEs == null) {
                            // getAnimes returns the list directly. Any exception it throws is
                            // rethrown by the catch below because the language is SPANISH.
                            val list = networkDataSource.getAnimes().map {
                                it.copy(
                                    rating = formatRating(it.rating),
                                    totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                                )
                            }
                            initialSearchEs = list
                            currentSearchEs = initialSearchEs
                        } else {
                            currentSearchEs = initialSearchEs
                        }
                    }
                    currentSearchEs
                }
            } ?: emptyList()
        } catch (e: Exception) {
            // Errors while loading the SPANISH catalogue reach the caller
            if (language == AppLanguage.SPANISH) throw e
            // For every language except SPANISH, an exception yields an empty list and leaves that
            // provider's cached fields as they were.
            emptyList()
        }
    }

    /**
     * Returns a trending or genre list without touching the cached home lists, so every call for
     * any language makes a fresh request. Any exception gives an empty list, SPANISH included.
     */
    suspend fun getDiscoveryOrGenre(genre: String? = null): List<Anime> {
        val language = Prefs.language
        // Solo el proveedor SPANISH filtra por género; el resto devuelve lista vacía
        if (genre != null && language != AppLanguage.SPANISH) return emptyList()

        return try {
            when (language) {
                AppLanguage.SPANISH -> {
                    // Asks for entries sorted by TRENDING_DESC, limited to the genre when one is
                    // given, and maps each JSON object field by field. The romaji title is
                    // preferred over the English one.
                    AnimeMasterFetcher.getDiscoveryAnimeByGenre(sort = "TRENDING_DESC", genre = genre).map { json ->
                        val romaji = json.optJSONObject("title")?.optString("romaji")
                        val english = json.optJSONObject("title")?.optString("english")
                        val name = romaji ?: english ?: "Anime"
                        
                        // averageScore is on a 100-point scale: 85 becomes "8.5", and a missing
                        // score is read as "0" and shows "0.0". A missing episode count gives a
                        // null label.
                        Anime(
                            id = json.optString("id"),
                            title = name,
                            image = json.optJSONObject("coverImage")?.optString("extraLarge"),
                            bannerImage = json.optString("bannerImage", null),
                            rating = formatRating(json.optString("averageScore", "0")),
                            status = json.optString("status"),
                            type = json.optString("format"),
                            episodes = emptyList(),
                            totalEpisodes = formatEpisodeText(json.optString("episodes", null)),
                            genres = mutableListOf<String>().apply {
                                // Genre strings are copied in array order. A missing array leaves
                                // an empty list.
                                val arr = json.optJSONArray("genres")
                                if (arr != null) for (i in 0 until arr.length()) add(arr.getString(i))
                            }
                        )
                    }
                }
                AppLanguage.PORTUGUESE -> {
                    // Same popular-plus-recent list as getCurrentSearch builds for this language,
                    // but fetched again every time and never stored.
                    val response = networkDataSource.getHomePt()
                    if (response.isSuccessful) {
                        val result = response.body()
                        ((result?.popular ?: emptyList()) + (result?.recent ?: emptyList())).map { 
                            Anime(id = it.id, title = it.title, image = it.image, type = it.type)
                        }
                    } else emptyList()
                }
                AppLanguage.HINDI -> {
                    val response = networkDataSource.getHomeHi()
                    if (response.isSuccessful) {
                        val home = response.body()
                        // Only the section titled exactly "Trending Anime" is used. If it is
                        // missing or has no items, the result is empty.
                        home?.sections?.find { it.title == "Trending Anime" }?.items?.map { 
                            it.copy(rating = formatRating(it.malScore ?: it.rating), totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.latestEpisode?.toString() ?: it.type))
                        } ?: emptyList()
                    } else emptyList()
                }
                AppLanguage.ENGLISH_V3 -> {
                    val response = networkDataSource.getHomeEn3()
                    // Only the popular list is returned here, unlike getCurrentSearch, which also
                    // appends the general list.
                    val en3Response = if (response.isSuccessful) response.body() else null
                    if (en3Response?.success == true) {
                        en3Response.data.popular.map { 
                            Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(it.rank))
                        }
                    } else emptyList()
                }
                AppLanguage.MULTILANGUAGE -> {
                    val response = networkDataSource.getHomeMl()
                    val h = if (response.isSuccessful) response.body() else null
                    if (h?.success == true) {
                        // Popular entries only, with the same fixed "0.0" rating as the home list.
                        h.data.popular.map { 
                            Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(null))
                        }
                    } else emptyList()
                }
                AppLanguage.FRENCH -> {
                    val response = networkDataSource.getHomeFr1()
                    val h = if (response.isSuccessful) response.body() else null
                    if (h?.success == true) {
                        // Popular entries only, with the same fixed "0.0" rating as the home list.
                        h.data.popular.map { 
                            Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(null))
                        }
                    } else emptyList()
                }
                AppLanguage.ENGLISH_V2 -> {
                    val response = networkDataSource.getHomeEn2()
                    // Only the popular list is used. A null data object gives an empty list.
                    val kaiResponse = if (response.isSuccessful) response.body() as? AnimeKaiResponse<HomeData> else null
                    if (kaiResponse?.success == true) {
                        val h = kaiResponse.data
                        (h?.popular ?: emptyList()).map { 
                            it.copy(
                                rating = formatRating(it.malScore ?: it.rating),
                                totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                            )
                        }
                    } else emptyList()
                }
                // This provider returns popular and general entries together.
                AppLanguage.SPANISH_V2 -> {
                    val response = networkDataSource.getHomeEs2()
                    if (response.isSuccessful) {
                        val h = response.body()
                        ((h?.popular ?: emptyList()) + (h?.animes ?: emptyList())).map { 
                            it.copy(
                                rating = formatRating(it.malScore ?: it.rating),
                                totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                            )
                        }
                    } else emptyList()
                }
                AppLanguage.ENGLISH -> {
                    val response = networkDataSource.getHomeEn()
                    // Popular entries only, formatted the same way as the ENGLISH_V2 branch.
                    val kaiResponse = if (response.isSuccessful) response.body() as? AnimeKaiResponse<HomeData> else null
                    if (kaiResponse?.success == true) {
                        val h = kaiResponse.data
                        (h?.popular ?: emptyList()).map { 
                            it.copy(
                                rating = formatRating(it.malScore ?: it.rating),
                                totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)
                            )
                        }
                    } else emptyList()
                }
            }
        } catch (e: Exception) { emptyList() }
    }

    /**
     * Runs a search on the current provider and formats each hit like the home lists. Failures
     * return an empty list, except that errors from the SPANISH search request itself are
     * rethrown.
     */
    suspend fun makeSearch(query: String): List<Anime> {
        // The query is recorded before any request is made, whatever the outcome.
        currentSearchQuery = query
        val language = Prefs.language
        return try {
            when (language) {
                AppLanguage.PORTUGUESE -> {
                    // An unsuccessful or empty reply becomes an empty list before mapping.
                    val res = networkDataSource.searchAnimePt(query)
                    (if (res.isSuccessful) res.body() ?: emptyList() else emptyList()).map { Anime(id = it.id, title = it.title, image = it.image, type = it.type) }
                }
                AppLanguage.HINDI -> {
                    // The body is cast to a list. Anything else is treated as no results.
                    val res = networkDataSource.searchAnimeHi(query)
                    (if (res.isSuccessful) res.body() as? List<Anime> ?: emptyList() else emptyList()).map { it.copy(rating = formatRating(it.malScore ?: it.rating), totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.latestEpisode?.toString() ?: it.type)) }
                }
                AppLanguage.ENGLISH_V3 -> {
                    // Hits need a successful HTTP reply and success=true. Rank becomes the rating,
                    // as on the home list.
                    val res = networkDataSource.searchAnimeEn3(query)
                    val body = if (res.isSuccessful) res.body() else null
                    if (body?.success == true) body.data.map { Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(it.rank)) } else emptyList()
                }
                AppLanguage.MULTILANGUAGE -> {
                    // Ratings from this provider always come out as "0.0".
                    val res = networkDataSource.searchAnimeMl(query)
                    val body = if (res.isSuccessful) res.body() else null
                    if (body?.success == true) body.data.map { Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(null)) } else emptyList()
                }
                AppLanguage.FRENCH -> {
                    // Ratings from this provider always come out as "0.0".
                    val res = networkDataSource.searchAnimeFr1(query)
                    val body = if (res.isSuccessful) res.body() else null
                    if (body?.success == true) body.data.map { Anime(id = it.id, title = it.title, image = it.image, type = it.type, totalEpisodes = formatEpisodeText(it.episode ?: it.type), rating = formatRating(null)) } else emptyList()
                }
                AppLanguage.ENGLISH_V2 -> {
                    val res = networkDataSource.searchAnimeEn2(query)
                    // A body of another type, a null body or success=false all give an empty list.
                    val body = if (res.isSuccessful) res.body() as? AnimeKaiResponse<List<Anime>> else null
                    if (body?.success == true) body.data.map { it.copy(rating = formatRating(it.malScore ?: it.rating), totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)) } else emptyList()
                }
                AppLanguage.SPANISH_V2 -> {
                    // Same list cast as the HINDI branch, with type as the last fallback for the
                    // episode label.
                    val res = networkDataSource.searchAnimeEs2(query)
                    (if (res.isSuccessful) res.body() as? List<Anime> ?: emptyList() else emptyList()).map { it.copy(rating = formatRating(it.malScore ?: it.rating), totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)) }
                }
                // Scraper errors reach the outer catch and give an empty list.
                AppLanguage.ENGLISH -> English1Scraper.search(query).map { it.copy(rating = formatRating(it.malScore ?: it.rating), totalEpisodes = formatEpisodeText(it.totalEpisodes ?: it.type)) }
                AppLanguage.SPANISH -> {
                    // Exceptions from this request reach the outer catch, which rethrows them for
                    // SPANISH.
                    val results = networkDataSource.getSearch(query)
                    // Zero hits return at once and skip the enrichment request.
                    if (results.isEmpty()) return emptyList()

                    // Completa los resultados con los datos de AnimeMasterFetcher; si falla, solo se formatean
                    try {
                        val titles = results.map { it.title }
                        // One batch lookup covers all titles, and its answer is a map keyed by
                        // title.
                        val masterInfo = AnimeMasterFetcher.getAnimesBatch(titles)

                        results.map { anime ->
                            val info = masterInfo[anime.title]
                            // A hit is enriched only when its title matches a map key exactly.
                            // Otherwise it is just formatted from its own fields.
                            if (info != null) {
                                // The HD cover replaces the image only when non-empty, and status
                                // and genres keep the hit's values when the lookup has none. The
                                // episode label prefers the lookup's count, then the hit's own
                                // episodeInfo.
                                anime.copy(
                                    image = info.coverImageHd?.takeIf { it.isNotEmpty() } ?: anime.image,
                                    rating = formatRating(info.averageScore),
                                    status = info.status ?: anime.status,
                                    totalEpisodes = formatEpisodeText(info.episodes) ?: formatEpisodeText(anime.episodeInfo),
                                    genres = info.genres?.takeIf { it.isNotEmpty() } ?: anime.genres
                                )
                            } else {
                                anime.copy(
                                    rating = formatRating(anime.rating),
                                    totalEpisodes = formatEpisodeText(anime.episodeInfo)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A failed enrichment is not rethrown. Every hit is formatted from its own
                        // fields instead.
                        results.map { 
                            it.copy(
                                rating = formatRating(it.rating),
                                totalEpisodes = formatEpisodeText(it.episodeInfo)
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Errors of the SPANISH search request reach the caller
            if (language == AppLanguage.SPANISH) throw e
            // Non-SPANISH search failures give an empty list.
            emptyList()
        }
    }

    /**
     * Stores a list as the initial list for the current language only. The cached current list is
     * left untouched.
     */
    fun setInitialSearch(animes: List<Anime>) {
        when (Prefs.language) {
            AppLanguage.PORTUGUESE -> initialSearchPt = animes
            AppLanguage.HINDI -> initialSearchHi = animes
            AppLanguage.ENGLISH_V3 -> initialSearchEn3 = animes
            AppLanguage.MULTILANGUAGE -> initialSearchMl = animes
            AppLanguage.FRENCH -> initialSearchFr1 = animes
            AppLanguage.ENGLISH_V2 -> initialSearchEn2 = animes
            AppLanguage.SPANISH_V2 -> initialSearchEs2 = animes
            AppLanguage.ENGLISH -> initialSearchEn = animes
            // For SPANISH this matters later: when the current list is unset, getCurrentSearch
            // restores it from this list instead of calling getAnimes.
            AppLanguage.SPANISH -> initialSearchEs = animes
        }
    }
}
