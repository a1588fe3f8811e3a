/*
 * Builds a rating, genres, description and banner entry for each schedule item and writes it into
 * a shared cache keyed by the item's title, with one coroutine per item. Each item is first
 * matched against the animeInfos map. If that entry already has a non-blank description and a
 * non-blank banner, it is used without a network call. Otherwise Kitsu is queried by MAL id or by
 * cleaned title, and the JSON reply is merged with the master data. A non-successful or empty
 * reply, or an exception, leads to a fallback entry built only from master data.
 */
package app.tv.home

import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import java.net.URLEncoder
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class EnrichWithKitsu(
    private val scheduleList: List<ScheduleAnime>,
    private val client: OkHttpClient,
    private val animeInfos: Map<String, AnimeMasterFetcher.AnimeMasterInfo>,
    private val fragment: ScheduleFragment,
    private val cache: MutableMap<String, ScheduleFragment.KitsuEnrichedInfo>
) {
    /**
     * Suspends until every item's coroutine has finished. Exceptions are caught inside each async
     * block, so one failed title does not stop the others.
     */
    suspend operator fun invoke() {
        coroutineScope {
            val deferreds = scheduleList.map { anime ->
                async {
                    var masterInfo: AnimeMasterFetcher.AnimeMasterInfo? = null
                    // Tries the exact title key first, then scans entries ignoring case, so
                    // "naruto" would match a key "Naruto". If nothing matches, masterInfo is left
                    // null.
                    fun lookupMaster() {
                        masterInfo = animeInfos[anime.title] ?: animeInfos.entries
                            .firstOrNull { (k, _) -> k.equals(anime.title, ignoreCase = true) }?.value
                    }
                    // Uses master data only; a missing rating, genres or description becomes an
                    // empty string. The description goes through translateText only when it is
                    // non-empty.
                    fun putFallback() {
                        val mi = masterInfo
                        val bannerImg = fragment.resolveBannerImage(null, mi, anime, client)
                        val synopsis = mi?.description ?: ""
                        val synopsisText = if (synopsis.isNotEmpty()) fragment.translateText(synopsis, client) else synopsis
                        // Every write to the cache is guarded by the same lock because all the
                        // async blocks share this map. A later write for the same title replaces
                        // the earlier one.
                        synchronized(cache) {
                            cache[anime.title] = ScheduleFragment.KitsuEnrichedInfo(
                                bannerUrl   = bannerImg,
                                rating      = mi?.averageScore ?: "",
                                genres      = mi?.genres?.joinToString(", ") ?: "",
                                description = synopsisText
                            )
                        }
                    }
                    try {
                        lookupMaster()
                        val malId = masterInfo?.malId
                        val animeMasterSynopsis = masterInfo?.description
                        var animeMasterScore: String? = masterInfo?.averageScore
                        val animeMasterCover = masterInfo?.bannerImage
                        // The genres are joined with ", ", giving "" when there is no master entry
                        // or it has no genres.
                        var animeMasterGenres: String? = masterInfo?.genres?.joinToString(", ") ?: ""
                        // Fast path: if we already have a synopsis and a banner image, skip the Kitsu API call
                        if (animeMasterSynopsis != null && !animeMasterSynopsis.isBlank()
                            && animeMasterCover != null && !animeMasterCover.isBlank()) {
                            val synopsisEs = fragment.translateText(animeMasterSynopsis, client)
                            synchronized(cache) {
                                cache[anime.title] = ScheduleFragment.KitsuEnrichedInfo(
                                    bannerUrl   = animeMasterCover,
                                    rating      = animeMasterScore ?: "",
                                    genres      = animeMasterGenres ?: "",
                                    description = synopsisEs
                                )
                            }
                            // This returns from the async block, so no Kitsu request and no
                            // fallback write follow.
                            return@async
                        }

                        // A non-blank malId selects a mapping filter; otherwise the cleaned title
                        // is URL-encoded as a text search. Both ask for a single result with its
                        // categories included.
                        val searchCall = if (!malId.isNullOrBlank()) {
                            // Look up by the MyAnimeList id mapping
                            val kUrl = "https://kitsu.io/api/edge/anime?filter[mappings]=myanimelist/anime/$malId&page[limit]=1&include=categories"
                            Request.Builder().url(kUrl)
                                .header("Accept", "application/vnd.api+json")
                                .header("Content-Type", "application/vnd.api+json")
                                .build()
                        } else {
                            // Title fallback
                            val encodedQ = URLEncoder.encode(fragment.cleanTitle(anime.title), "UTF-8")
                            val kUrl = "https://kitsu.io/api/edge/anime?filter[text]=$encodedQ&page[limit]=1&include=categories"
                            Request.Builder().url(kUrl)
                                .header("Accept", "application/vnd.api+json")
                                .header("Content-Type", "application/vnd.api+json")
                                .build()
                        }
                        // Each return@use below only leaves this block without writing, so control
                        // falls through to putFallback; only the complete path returns from async.
                        client.newCall(searchCall).execute().use { response ->
                            if (!response.isSuccessful) {
                                return@use
                            }
                            val bodyStr = response.body?.string()
                            if (bodyStr.isNullOrEmpty()) {
                                return@use
                            }
                            val dataArray = JSONObject(bodyStr).optJSONArray("data")
                            if (dataArray == null || dataArray.length() <= 0) {
                                return@use
                            }
                            val attrs = dataArray.getJSONObject(0).optJSONObject("attributes") ?: return@use

                            // Cover image
                            val coverImgObj = attrs.optJSONObject("coverImage")
                            // optString yields "" for a missing key, so takeIf skips it: the first
                            // non-empty of original, large or medium is taken, or null if all are
                            // empty.
                            var coverUrl    = coverImgObj?.optString("original")?.takeIf { it.isNotEmpty() }
                                ?: coverImgObj?.optString("large")?.takeIf { it.isNotEmpty() }
                                ?: coverImgObj?.optString("medium")?.takeIf { it.isNotEmpty() }

                            // The Kitsu cover, possibly null, is handed together with the master
                            // info to resolveBannerImage, whose result is what gets stored.
                            coverUrl = fragment.resolveBannerImage(coverUrl, masterInfo, anime, client)

                            // Score
                            val ratingStr = attrs.optString("averageRating", "")
                            var score = ""
                            if (!ratingStr.isBlank()) {
                                // For example, an averageRating of "82.35" becomes 8.235 and is
                                // formatted as "8.2" using the default locale. A non-blank value
                                // that cannot be parsed gives "0.0", while a blank value falls
                                // back to the master score or "".
                                val rating = ratingStr.toDoubleOrNull() ?: 0.0
                                score = String.format("%.1f", rating / 10.0)
                            } else if (animeMasterScore != null) {
                                score = animeMasterScore
                            }

                            // Genres
                            val included = bodyStr.let { JSONObject(it).optJSONArray("included") }
                            val genresList = mutableListOf<String>()
                            if (included != null) {
                                for (i in 0 until included.length()) {
                                    val cat = included.getJSONObject(i)
                                    // Only included objects of type categories contribute, and
                                    // only when their title is non-empty.
                                    if (cat.optString("type") == "categories") {
                                        val title = cat.optJSONObject("attributes")?.optString("title")
                                        if (!title.isNullOrEmpty()) genresList.add(title)
                                    }
                                }
                            }
                            // At most three Kitsu categories are kept, so A, B, C, D becomes "A,
                            // B, C". If there are none, the master genres string is used.
                            val genresStr = if (genresList.isNotEmpty()) genresList.take(3).joinToString(", ") else (animeMasterGenres ?: "")

                            // Translated synopsis, falling back to the AnimeMaster description
                            val synopsisText = attrs.optString("synopsis", "")
                            // A Kitsu synopsis takes precedence over the master description, and
                            // an empty text is stored without calling translateText.
                            val finalSynopsis = if (synopsisText.isNotEmpty()) {
                                fragment.translateText(synopsisText, client)
                            } else {
                                val rawRaw = animeMasterSynopsis ?: ""
                                if (rawRaw.isNotEmpty()) fragment.translateText(rawRaw, client) else rawRaw
                            }

                            // Store result in cache
                            synchronized(cache) {
                                cache[anime.title] = ScheduleFragment.KitsuEnrichedInfo(coverUrl, score, genresStr, finalSynopsis)
                            }
                            return@async
                        }
                        putFallback()

                    } catch (e: Exception) {
                        // This is reached by a network, JSON or translation failure in any step
                        // above.
                        e.printStackTrace()
                        // Retry the fallback with a fresh lookup
                        try {
                            // masterInfo is looked up again before the fallback. If the fallback
                            // also throws, the error is only printed and this title gets no new
                            // cache entry.
                            lookupMaster()
                            putFallback()
                        } catch (fallbackError: Exception) { fallbackError.printStackTrace() }
                    }
                }
            }
            // Awaiting each result keeps invoke suspended until all titles are processed.
            deferreds.forEach { it.await() }
        }
    }
}
