package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Being a singleton, this holds one cached list that is shared by every caller in the injection
 * scope.
 */
@Singleton
class LatestAnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val animeRepository: AnimeRepository,
) {

    /**
     * A single list, whatever the current Prefs.language; it stays null only until the first fetch
     * finishes.
     */
    private var latestAnime: List<MainScreenContent>? = null

    /**
     * Returns the cached list unless noCache is true. Otherwise it fetches from the source for the
     * current language and caches the result, even when that result is empty.
     */
    suspend fun getLatestAnimes(noCache: Boolean): List<MainScreenContent> {
        // Runs before the cache lookup, so it runs on every call, forced refreshes included.
        checkCacheValidity()

        if (!noCache) {
            // An empty list left by an earlier failed fetch is non-null, so it is returned here
            // until a call passes noCache = true.
            latestAnime?.let {
                return it
            }
        }

        // Read once, so the catch block tests the same language that chose the branch.
        val language = Prefs.language
        val latestAnime = try { when (language) {
                AppLanguage.SPANISH -> {
                    val animes = networkDataSource.getAnimes()
                    // Receives the list as fetched, before enrichment.
                    animeRepository.setInitialSearch(animes)
                    enrichListInBatch(animes, "ANIMES_ES")
                }
                AppLanguage.PORTUGUESE -> {
                    val ptResponse = networkDataSource.getHomePt()
                    val animes = if (ptResponse.isSuccessful) {
                        val data = ptResponse.body()
                        if (data != null && data.popular != null) {
                            data.popular!!.map {
                                Anime(
                                    id = it.id,
                                    title = it.title,
                                    imageUrl = it.image,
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

                    // Calendar.MONTH counts from zero, so 0..2 means January to March. For
                    // example, month 7 (August) gives SUMMER. December stays in FALL of the
                    // current year.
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
                    // A null response skips parsing and leaves animeList empty.
                    if (rawJson != null) {
                        val dataObj = JSONObject(rawJson).optJSONObject("data")
                        val pageObj = dataObj?.optJSONObject("Page")
                        val mediaArray = pageObj?.optJSONArray("media")

                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                // A media element that is not an object throws here. The outer
                                // catch then turns the whole English list into an empty one.
                                val item = mediaArray.getJSONObject(i)

                                // --- Title Logic ---
                                val titleObj = item.optJSONObject("title")
                                // optString gives "" for a missing key and the text "null" for a
                                // JSON null, so both count as having no English title.
                                val title = titleObj?.optString("english")
                                    ?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: titleObj?.optString("userPreferred")
                                    ?: titleObj?.optString("romaji") ?: ""

                                // --- Cover Image Logic ---
                                val coverObj = item.optJSONObject("coverImage")
                                val image = coverObj?.optString("extraLarge")
                                    ?: coverObj?.optString("large") ?: ""

                                // --- Score & Format ---
                                val score = item.optString("averageScore", "")
                                val format = item.optString("format", "")
                                val bannerImage = item.optString("bannerImage", "")

                                // --- Episode Logic ---
                                // 1. Get Fixed Total count
                                val totalCount = item.optInt("episodes", 0)

                                // 2. Get Scheduled Latest Aired Count
                                val nextAiringObj = item.optJSONObject("nextAiringEpisode")
                                // When nothing is scheduled the object is absent, and the value
                                // falls back to 0.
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

                                // A count of 0 becomes null instead of "0". For example, with no
                                // total and next episode 1, the count is 0 and the result is null.
                                val episodeCountStr: String? = if (episodeCount > 0) episodeCount.toString() else null

                                // 3. Map to the Anime Object
                                animeList.add(
                                    Anime(
                                        id = item.optString("id"),
                                        title = title,
                                        imageUrl = image,
                                        bannerImage = bannerImage,

                                        // AniList-specific data
                                        rating = score,
                                        episodeCount = episodeCountStr,
                                        releaseStatus = item.optString("status", ""),
                                        type = format,
                                    )
                                )
                            }
                        }
                    }

                    enrichListInBatch(animeList, "ANIMES_EN")
                }
                AppLanguage.SPANISH_V2 -> {

                    val data = networkDataSource.getHomeEs2()

                    // A non-2xx response gives an empty list without throwing, so the catch block
                    // is not involved.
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
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        imageUrl = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.let { s9.n_2.k(it) },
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
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        imageUrl = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.let { s9.n_2.k(it) },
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
                            data.data.animes
                                .map { item ->
                                    Anime(
                                        id = item.id,
                                        title = item.title,
                                        imageUrl = item.image,
                                        type = item.type,
                                        latestEpisode = item.episode?.let { s9.n_2.k(it) },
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


                    // The section is matched by exact title. If it is missing or has no items, the
                    // result is an empty list.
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


        // Stored even when empty, so later calls without noCache return it and do not fetch again.
        this.latestAnime = latestAnime
        return this.latestAnime ?: emptyList()
    }
}
