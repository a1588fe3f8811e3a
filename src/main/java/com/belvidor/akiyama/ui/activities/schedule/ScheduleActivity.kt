/*
 * Shows the weekly airing schedule: onCreate shows a progress state and starts a ScheduleScraper,
 * passing it a ScheduleResultHandler bound to this activity. Companion helpers fill blank images
 * and type formats from one batch metadata fetch, reduce ids or URLs to favorite keys, and bind
 * anime lists into one reused ScheduleAdapter. A favorites LiveData observer rebuilds
 * favoriteKeys, which is the same set the adapter holds, and then refreshes the adapter. The
 * scraper is destroyed in onDestroy.
 */
package com.belvidor.akiyama.ui.activities.schedule

import app.schedule.FavoriteToggleHandler
import app.schedule.ScheduleAdapter
import schedule.ScheduleFetcher
import app.schedule.ScheduleItemHandler
import app.schedule.ScheduleResultHandler
import app.schedule2.ScheduleScraper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class ScheduleActivity : ScheduleFetcher() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    @Inject
    lateinit var favoritesRepository: FavoritesRepository

    var schedules: List<DailySchedule>? = null
    var scheduleLoader: ScheduleScraper? = null

    lateinit var rvTabs: RecyclerView
    lateinit var rvContent: RecyclerView
    lateinit var progressBar: View
    lateinit var emptyView: View

    var adapter: ScheduleAdapter? = null
    /**
     * The adapter receives this exact instance, so it is cleared and refilled in place, never
     * replaced. It mixes normalized ids, AniList ids, MAL ids and lowercased, trimmed titles in
     * one set.
     */
    val favoriteKeys = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_activity)

        rvTabs = findViewById(R.id.tab_list)
        rvContent = findViewById(R.id.rv_content)
        progressBar = findViewById(R.id.progress_bar)
        emptyView = findViewById(R.id.empty_view)

        val btnBack = findViewById<ImageButton>(R.id.ib_action)
        btnBack.setOnClickListener { finish() }

        // Each emission rebuilds the keys from scratch. The adapter may still be null if no
        // schedule has been bound yet, so the refresh is skipped then.
        favoritesRepository.favoritesList.observe(this) { favorites ->
            favoriteKeys.clear()
            for (anime in favorites) {
                favoriteKeys.add(normalizeKey(anime.id))
                if (!anime.anilistId.isNullOrEmpty()) favoriteKeys.add(anime.anilistId!!)
                if (!anime.malId.isNullOrEmpty()) favoriteKeys.add(anime.malId!!)
                favoriteKeys.add(anime.title.lowercase().trim())
            }
            adapter?.notifyDataSetChanged()
        }

        // Loading state: only the progress bar is visible until the scraper reports back.
        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        rvContent.visibility = View.GONE

        scheduleLoader = ScheduleScraper(this)
        scheduleLoader?.scrapeSchedule(ScheduleResultHandler(this))
    }

    override  fun onDestroy() {
        super.onDestroy()
        // Releases the scraper created in onCreate.
        scheduleLoader?.destroy()
    }

    companion object {

        // Fills in missing images and formats from batch-fetched metadata
        @JvmStatic
        suspend fun enrichSchedules(activity: ScheduleActivity, schedules: List<DailySchedule>): List<DailySchedule> {
            val allAnimes = schedules.flatMap { it.animes }
            // With no entries on any day, the input is returned as is and nothing is fetched.
            if (allAnimes.isEmpty()) return schedules

            // The network call is skipped when every entry already has an image and a type
            // containing the "|" separator.
            val needsEnrichment = allAnimes.any { it.imageUrl.isBlank() || !it.type.contains("|") }
            if (!needsEnrichment) return schedules

            val titles = allAnimes.map { it.title }.distinct()

            // Fetch metadata for all titles in one batch call
            val animeMap = try {
                AnimeMasterFetcher.getAnimesBatch(titles)
            } catch (e: Exception) {
                // A failed batch fetch becomes an empty map, so blank images stay blank and every
                // format falls back to TV.
                emptyMap()
            }

            // Metadata is looked up by exact title first, then by a case-insensitive scan of the
            // map's keys.
            return schedules.map { daily ->
                val enrichedAnimes = daily.animes.map { anime ->
                    val meta = animeMap[anime.title] 
                        ?: animeMap.entries.find { it.key.equals(anime.title, ignoreCase = true) }?.value
                    
                    // An existing image is kept; a blank one takes the HD cover, then the banner,
                    // then stays empty.
                    val finalImageUrl = if (anime.imageUrl.isBlank()) {
                        meta?.coverImageHd ?: meta?.bannerImage ?: ""
                    } else {
                        anime.imageUrl
                    }
                    
                    val currentType = anime.type
                    // The type becomes "text|format". For example, "Ep 12" with meta format ONA
                    // gives "EP. 12|ONA", "Ep" with no digits and no meta gives "Ep|TV", a blank
                    // type gives "|TV", and "Movie" gives "Movie|TV".
                    val finalType = if (currentType.contains("|")) {
                        currentType
                    } else if (currentType.contains("EP", true)) {
                        val epNum = currentType.replace("[^0-9]".toRegex(), "")
                        val epText = if (epNum.isNotEmpty()) "EP. $epNum" else currentType
                        val format = meta?.format ?: "TV"
                        "$epText|$format"
                    } else if (currentType.isBlank()) {
                        val format = meta?.format ?: "TV"
                        "|$format"
                    } else {
                        val suffix = meta?.format ?: "TV"
                        "$currentType|$suffix"
                    }
                    
                    anime.copy(imageUrl = finalImageUrl, type = finalType)
                }
                daily.copy(animes = enrichedAnimes)
            }
        }

        // Reduces an anime id or URL to the key form used for favorite matching
        @JvmStatic
        fun normalizeKey(content: String?): String {
            if (content.isNullOrEmpty()) return ""
            // The id is returned unchanged, not even lowercased, unless one of the two English
            // flags is set.
            if (!Prefs.isEnglishV2() && !Prefs.isEnglish()) return content
            var normalizedContent = content.trim().trimStart('/').trimEnd('/')
            if (normalizedContent.contains("://")) {
                normalizedContent = normalizedContent.substringAfter("://")
                normalizedContent = normalizedContent.substringAfter("/")
            }
            if (Prefs.isEnglish()) {
                if (normalizedContent.startsWith("watch/")) {
                    normalizedContent = normalizedContent.removePrefix("watch/")
                }
            } else {
                // With isEnglishV2 only the last path segment is kept, so "anime/Foo-123" becomes
                // "foo-123". When both flags are set, the isEnglish branch wins.
                if (normalizedContent.contains("/")) {
                    normalizedContent = normalizedContent.substringAfterLast("/")
                }
            }
            if (normalizedContent.contains("?")) {
                normalizedContent = normalizedContent.substringBefore("?")
            }
            if (normalizedContent.contains("#")) {
                normalizedContent = normalizedContent.substringBefore("#")
            }
            return normalizedContent.lowercase()
        }

        @JvmStatic
        fun bindSchedules(activity: ScheduleActivity, d: List<ScheduleAnime>) {
            val current = activity.adapter
            // The first call builds the adapter with the shared favoriteKeys set and attaches the
            // layout manager once. Later calls only swap the list and redraw everything.
            if (current == null) {
               activity.adapter = ScheduleAdapter(
                    d, 
                    activity.favoriteKeys,
                    ScheduleItemHandler(activity),
                    FavoriteToggleHandler(activity)
                )
                activity.rvContent.layoutManager = LinearLayoutManager(activity)
                activity.rvContent.adapter = activity.adapter
            } else {
                current.animes = d
                current.notifyDataSetChanged()
            }
        }
    }

}
