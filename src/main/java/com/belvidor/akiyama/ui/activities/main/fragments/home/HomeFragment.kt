/*
 * Builds the home screen by observing the HomeViewModel's section LiveData and binding each list
 * to a horizontal RecyclerView or the featured ViewPager2 through MainContentAdapter. It also
 * fetches three AniList GraphQL lists on the IO dispatcher and posts them into the view model's
 * mutable LiveData. In onResume it rebuilds the continue-watching and continue-reading rows from
 * the progress managers. Clicks are routed to DetailActivity, MangaReaderActivity or
 * PlayerActivity according to the content type and the Prefs language. The binding exists only
 * between onCreateView and onDestroyView, so every UI access goes through binding?. and observers
 * are tied to viewLifecycleOwner.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import app.home.adapters.MainContentAdapter
import app.home.adapters.ReadProgressAdapter
import app.home.adapters.WatchProgressAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.repositories.EpisodesRepository
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.ReadProgressManager
import com.belvidor.akiyama.data.utils.WatchProgressManager
import app.binding.HomeFragmentBinding
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.manga.EpisodeHolder
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * coroutine callbacks and observers must read it through binding?. instead of holding a
     * reference.
     */
    var binding: HomeFragmentBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so the section LiveData keeps its values when only
     * the view is rebuilt; onViewCreated relies on this to skip reloading.
     */
    val viewModel: HomeViewModel by viewModels()

    @Inject
    lateinit var favoritesRepository: FavoritesRepository
    @Inject
    lateinit var episodesRepository: EpisodesRepository
    @Inject
    lateinit var networkDataSource: NetworkDataSource
    @Inject
    lateinit var downloadsDao: com.belvidor.akiyama.data.persistence.dao.DownloadsDao
    @Inject
    lateinit var downloadCache: androidx.media3.datasource.cache.SimpleCache
    
    @Inject
    lateinit var notificationDao: com.belvidor.akiyama.data.persistence.dao.NotificationDao

    // Positions of the observed sections in viewModel.sections
    private val secondSectionIndex = 1
    private val thirdSectionIndex = 2
    private val fourthSectionIndex = 3
    /**
     * No observer is attached for index 4, and indexes 5 to 9 are observed only when the language
     * is ENGLISH_V3.
     */
    private val sixthSectionIndex = 5
    private val seventhSectionIndex = 6
    private val eighthSectionIndex = 7
    private val ninthSectionIndex = 8
    private val tenthSectionIndex = 9

    // region fragment lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = HomeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so that nothing running after this point can reach views that are
        // being destroyed.
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs each time the fragment comes back to the foreground, so progress saved in the player or
     * reader shows up without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        setupContinueWatching()
        // Only ENGLISH_V3 has a reading row; for every other language the header and list are
        // hidden so that no stale row stays visible.
        if (Prefs.language == AppLanguage.ENGLISH_V3) {
            setupContinueReading()
        } else {
            binding?.let {
                it.continueReadingHeader.visibility = View.GONE
                it.continueReadingList.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let {
            // These two lists get their horizontal layout manager here; the other lists bound
            // below get no layout manager in this method.
            it.mangaList.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.anilistManhwaList.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Reloads every HomeSection with true as the second argument, while the first load
            // passes false; the AniList lists fetched by loadAnilistSections are not part of this
            // refresh.
            it.swipeRefresh.setOnRefreshListener {
                for (section in HomeSection.values())
                    viewModel.loadSection(section, true)
                // The spinner is cleared at once instead of waiting for the loads, and the
                // observers update the lists whenever new values arrive.
                it.swipeRefresh.isRefreshing = false
            }
            val pager = it.featuredPager
            // Keeps three pages on each side of the current one built, so swiping through the
            // featured items does not rebind them.
            pager.offscreenPageLimit = 3
            // Child 0 of a ViewPager2 is its internal RecyclerView, and the overscroll glow is
            // turned off there because the pager itself does not expose that setting.
            val v = pager.getChildAt(0)
            v.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the three indicator dots in step with the page the user swipes to.
                    updatePageIndicators(position)
                }
            })
        }

        // Unchecked cast of the view model's section list; each index is checked against size
        // before it is observed, so a shorter list simply leaves the later rows unbound.
        val sections = viewModel.sections as List<LiveData<List<MainScreenContent>>>

        if (sections.size > 0) {
            // A new adapter is created on every emission, which resets the pager's item count, so
            // the indicators are recomputed right after for the current item.
            sections[0].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    it.featuredPager.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    // updatePageIndicators returns early when the pager has no adapter, so it must
                    // run after the adapter is assigned here.
                    updatePageIndicators(it.featuredPager.currentItem)
                }
            }
        }

        if (sections.size > secondSectionIndex) {
            sections[secondSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.recentEpisodesList?.adapter =
                    MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
            }
        }

        if (sections.size > thirdSectionIndex) {
            sections[thirdSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.recentAnimeList?.adapter =
                    MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
            }
        }

        if (sections.size > fourthSectionIndex) {
            sections[fourthSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.mangaList?.adapter =
                    MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
            }
        }
        
        // Each AniList-style observer hides its own section when the list is null or empty and
        // then recomputes the shared container, because the five lists arrive independently and in
        // any order.
        if (Prefs.language == AppLanguage.ENGLISH_V3) {
            if (sections.size > sixthSectionIndex) sections[sixthSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    // The visibility set here is what updateAnilistSectionsVisibility reads, so it
                    // has to be assigned before that call.
                    it.anilistHotSection.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.anilistHotList.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    updateAnilistSectionsVisibility()
                }
            }
            
            if (sections.size > seventhSectionIndex) sections[seventhSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    it.anilistLatestSection.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.anilistLatestList.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    updateAnilistSectionsVisibility()
                }
            }
            
            if (sections.size > eighthSectionIndex) sections[eighthSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    it.anilistTopSection.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.anilistTopList.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    updateAnilistSectionsVisibility()
                }
            }
    
            if (sections.size > ninthSectionIndex) sections[ninthSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    it.anilistSeasonSection.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.anilistSeasonList.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    updateAnilistSectionsVisibility()
                }
            }
            
            if (sections.size > tenthSectionIndex) sections[tenthSectionIndex].observe(viewLifecycleOwner) { list ->
                binding?.let {
                    it.anilistManhwaSection.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.anilistManhwaList.adapter =
                        MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
                    updateAnilistSectionsVisibility()
                }
            }
        } else {
            // For other languages all five sections and their container are hidden up front, since
            // no observer is attached to change them later.
            binding?.let {
                it.anilistHotSection.visibility = View.GONE
                it.anilistLatestSection.visibility = View.GONE
                it.anilistTopSection.visibility = View.GONE
                it.anilistSeasonSection.visibility = View.GONE
                it.anilistManhwaSection.visibility = View.GONE
                it.anilistSectionsContainer.visibility = View.GONE
            }
        }

        // These three LiveData are filled only by loadAnilistSections, which posts an empty list
        // on failure, so the adapters fall back to an empty row.
        viewModel.anilistTopRated.observe(viewLifecycleOwner) { list ->
            binding?.topRatedPager?.adapter =
                MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
        }

        viewModel.anilistFavorites.observe(viewLifecycleOwner) { list ->
            binding?.popularList?.adapter =
                MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
        }

        viewModel.anilistUpcoming.observe(viewLifecycleOwner) { list ->
            binding?.upcomingPager?.adapter =
                MainContentAdapter(list.orEmpty()) { content -> onContentClicked(content) }
        }

        val loadedSections = viewModel.sections as List<LiveData<List<MainScreenContent>>>
        // A section counts as loaded when its current value has at least one item; this is true
        // when the view is rebuilt while the view model survives, for example on returning from
        // the back stack.
        val hasLoadedAnySection = loadedSections.any { section ->
            (section.value?.size ?: 0) > 0
        }

        if (!hasLoadedAnySection) {
            // On the first load every section is requested with false as the second argument, and
            // the three AniList queries start in parallel.
            HomeSection.values().forEach { viewModel.loadSection(it, false) }
            loadAnilistSections()
        } else {
            // Check if AniList section is empty even if others are loaded
            val isAnilistEmpty = viewModel.anilistTopRated.value.isNullOrEmpty()
            // Sections can be restored while the AniList lists are not, for instance when an
            // earlier request failed, so they are fetched again on their own.
            if (isAnilistEmpty) {
                loadAnilistSections()
            }
        }

        // The unread count is filtered by the current language code, and the bell icon switches
        // between the active and the empty drawable each time the count changes.
        notificationDao.countUnread(Prefs.language.code).observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                binding?.let {
                    it.notificationsButton?.setImageResource(R.drawable.round_notifications_active_24)
                }
            } else {
                binding?.let {
                    it.notificationsButton?.setImageResource(R.drawable.round_notifications_none_24)
                }
            }
        }

        binding?.notificationsButton?.setOnClickListener {
            requireActivity().startActivity(Intent(requireContext(), NotificationsActivity::class.java))
        }
        
        // Search click listener
        binding?.searchButton?.setOnClickListener {
             (requireActivity() as? MainActivity)?.switchTab(MainActivity.TAB_SEARCH)
        }
    }
    // endregion

    private fun loadAnilistSections() {
        // Calendar.MONTH is zero-based, so month 4 (May) falls in 3..5 and gives SPRING, whose
        // next season is SUMMER in the same year.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        
        val currentMonth = calendar.get(Calendar.MONTH)
        // Map meses a temporadas (0=Ene..11=Dic)
        val currentSeason = when(currentMonth) {
             in 0..2 -> "WINTER"
             in 3..5 -> "SPRING"
             in 6..8 -> "SUMMER"
             else -> "FALL"
        }
        
        // Lógica para "próximas"
        var nextSeasonYear = currentYear
        // Only FALL wraps around: month 10 gives FALL, so the next season becomes WINTER and
        // nextSeasonYear is currentYear + 1.
        val nextSeason = when (currentSeason) {
            "WINTER" -> "SPRING"
            "SPRING" -> "SUMMER"
            "SUMMER" -> "FALL"
            else -> { nextSeasonYear++; "WINTER" }
        }
    
        // One client serves all three coroutines below, so their requests share its connection
        // pool and run at the same time.
        val client = OkHttpClient()
        
        // Launched in the view lifecycle scope, so a pending request is cancelled when the view is
        // destroyed; results go out through postValue because this block runs off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val queryHot = """
                query {
                  Page(page: 1, perPage: 12) {
                    media(type: ANIME, sort: SCORE_DESC) {
                      id
                      title {
                        userPreferred
                        english
                        romaji
                      }
                      coverImage {
                        extraLarge
                        large
                      }
                      averageScore
                      format
                      studios(isMain: true) {
                        nodes {
                          name
                        }
                      }
                    }
                  }
                }
            """.trimIndent()
             // fetchGraphQl blocks on the network call and returns an empty list for any failure,
             // so this branch also covers network errors.
             val response = fetchGraphQl(client, queryHot, null)
             if (response.isNotEmpty()) {
                 val media = response.map {
                     val score = it.optInt("averageScore", 0)
                     // averageScore is on a 0 to 100 scale and is shown out of ten with one
                     // decimal: 87 becomes "8.7", while 0 or a missing score becomes an empty
                     // subtitle.
                     val voteStr = if (score > 0) String.format(Locale.US, "%.1f", score / 10.0) else ""
                     
                     val studiosObj = it.optJSONObject("studios")
                     val nodes = studiosObj?.optJSONArray("nodes")
                     // Only the first studio in the main-studios array is shown, and an item with
                     // no studios gets an empty episode field.
                     val studioName = if (nodes != null && nodes.length() > 0) {
                         nodes.getJSONObject(0).optString("name", "")
                     } else ""
                     
                     MainScreenContent(
                        id = it.optString("id"),
                        title = titleOf(it),
                        image = coverOf(it),
                        subtitle = voteStr,
                        episode = studioName
                     )
                 }
                 viewModel._anilistTopRated.postValue(media)
             } else {
                 viewModel._anilistTopRated.postValue(emptyList())
             }
        }
    
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val queryLatest = """
                query {
                  Page(page: 1, perPage: 12) {
                    media(type: ANIME, sort: FAVOURITES_DESC) {
                      id
                      title {
                        userPreferred
                        english
                        romaji
                      }
                      coverImage {
                        extraLarge
                        large
                      }
                      bannerImage
                      format
                      favourites
                    }
                  }
                }
            """.trimIndent()
             // This query sorts by FAVOURITES_DESC, and its result feeds _anilistFavorites, which
             // popularList observes.
             val response = fetchGraphQl(client, queryLatest, null)
             if (response.isNotEmpty()) {
                 val media = response.map { json ->
                     val format = json.optString("format", "TV")
                     val favorites = json.optInt("favourites", 0)
                     // Counts of 1000 or more are shown in thousands with one decimal, so 12345
                     // becomes "12.3k"; below that the raw number is used, so 999 stays "999".
                     val favStr = if (favorites >= 1000) String.format(Locale.US, "%.1fk", favorites / 1000.0) else favorites.toString()

                     MainScreenContent(
                        id = json.optString("id"),
                        title = titleOf(json),
                        image = coverOf(json),
                        secondaryText = favStr, // Show Favorites Count
                        formatType = format // Show Format
                     )
                 }
                 viewModel._anilistFavorites.postValue(media)
             } else {
                 viewModel._anilistFavorites.postValue(emptyList())
             }
        }

        // 3. Temporada Próxima (POPULARITY_DESC)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
             // ${'$'} puts a literal dollar sign into the Kotlin string, so the server receives
             // GraphQL variables named season and year instead of Kotlin templates.
             val querySeason = """
                query (${'$'}season: MediaSeason, ${'$'}year: Int) {
                  Page(page: 1, perPage: 12) {
                    media(type: ANIME, season: ${'$'}season, seasonYear: ${'$'}year, sort: POPULARITY_DESC) {
                      id
                      title {
                        userPreferred
                        english
                        romaji
                      }
                      coverImage {
                        extraLarge
                        large
                      }
                      startDate {
                        year
                        month
                        day
                      }
                      bannerImage
                      format
                    }
                  }
                }
            """.trimIndent()
             // The variable names must match the query's declared season and year; nextSeason is
             // one of the GraphQL MediaSeason names chosen above.
             val seasonVars = JSONObject().apply { put("season", nextSeason); put("year", nextSeasonYear) }
             val response = fetchGraphQl(client, querySeason, seasonVars)
             if (response.isNotEmpty()) {
                 val media = response.map { json ->
                     val startDate = json.optJSONObject("startDate")
                     val sYear = startDate?.optInt("year", 0) ?: 0
                     val sMonth = startDate?.optInt("month", 0) ?: 0
                     val sDay = startDate?.optInt("day", 0) ?: 0
                     
                     // Formatear Fecha de Estreno
                     var details = ""
                     // A release date needs at least a year and a month; with both missing or
                     // zero, the localized "unknown" string is shown instead.
                     if (sYear > 0 && sMonth > 0) {
                         val cal = Calendar.getInstance()
                         // The day is set to 1 before the year and month so that a lenient
                         // Calendar does not roll over, as it would if today were the 31st and the
                         // target month were shorter.
                         cal.set(Calendar.DAY_OF_MONTH, 1)
                         cal.set(Calendar.YEAR, sYear)
                         cal.set(Calendar.MONTH, sMonth - 1)
                         // With a day the date uses the locale's MEDIUM date format; without one,
                         // "MMM yyyy" shows only the month and year, such as an abbreviated month
                         // name followed by the year.
                         if (sDay > 0) {
                             cal.set(Calendar.DAY_OF_MONTH, sDay)
                             val dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, java.util.Locale.getDefault())
                             details = dateFormat.format(cal.time)
                         } else {
                             val monthFormat = java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.getDefault())
                             details = monthFormat.format(cal.time)
                         }
                     } else {
                         details = getString(R.string.unknown)
                     }


                     // Use BannerImage if available, else CoverImage
                     val bannerUrl = json.optString("bannerImage", "")
                     val coverUrl = coverOf(json)
                     // Android's optString returns the text "null" for a JSON null, so that value
                     // is treated like an empty banner and the cover URL is used instead.
                     val finalImage = if (bannerUrl.isNotEmpty() && bannerUrl != "null") bannerUrl else coverUrl
                     
                     MainScreenContent(
                        id = json.optString("id"),
                        title = titleOf(json),
                        image = finalImage,
                        secondaryText = details
                     )
                 }
                 viewModel._anilistUpcoming.postValue(media)
             } else {
                 viewModel._anilistUpcoming.postValue(emptyList())
             }
        }
    }

    // Helper methods for AniList
    private fun fetchGraphQl(client: OkHttpClient, query: String, variables: JSONObject?): List<JSONObject> {
        // Builds a body of the form {"query": ..., "variables": ...}, omitting variables when
        // null, posts it to the AniList GraphQL endpoint and collects data.Page.media into a list
        // of JSON objects.
        val list = ArrayList<JSONObject>()
        try {
            val json = JSONObject()
            json.put("query", query)
            if (variables != null) {
                json.put("variables", variables)
            }
            
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder()
                .url(ApiConfig.getAniListGraphQlUrl())
                .post(body)
                .build()

            // execute() is synchronous, so callers must stay off the main thread; use closes the
            // response whether or not the body is read.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val dataStr = response.body?.string()
                    if (!dataStr.isNullOrEmpty()) {
                        val jsonResponse = JSONObject(dataStr)
                        val dataObj = jsonResponse.optJSONObject("data")
                        val pageObj = dataObj?.optJSONObject("Page")
                        val mediaArray = pageObj?.optJSONArray("media")
                        if (mediaArray != null) {
                             for (i in 0 until mediaArray.length()) {
                                 list.add(mediaArray.getJSONObject(i))
                             }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a network failure or malformed JSON, is caught here, and
            // whatever items were added before it are still returned.
            e.printStackTrace()
        }
        return list
    }

    /**
     * Falls back from userPreferred to english and then to romaji, treating both an empty value
     * and the text "null" that optString gives for JSON null as missing; with all three missing
     * the result is empty.
     */
    private fun titleOf(json: JSONObject): String {
        val titleObj = json.optJSONObject("title")
        // Prioritize User Preferred, then English, then Romaji
        var result = titleObj?.optString("userPreferred", "") ?: ""
        if (result.isEmpty() || result == "null") {
            result = titleObj?.optString("english", "") ?: ""
            if (result.isEmpty() || result == "null") {
                result = titleObj?.optString("romaji", "") ?: ""
            }
        }
        return result
    }

    /**
     * Prefers the extraLarge cover and falls back to large, with the same empty or "null" test as
     * titleOf.
     */
    private fun coverOf(json: JSONObject): String {
        val coverObj = json.optJSONObject("coverImage")
        var result = coverObj?.optString("extraLarge", "") ?: ""
        if (result.isEmpty() || result == "null") {
            result = coverObj?.optString("large", "") ?: ""
        }
        return result
    }

    // Lowercase, keep only letters, digits, spaces and dashes, and join words with single dashes
    private fun slugify(text: String): String {
        // Example trace: " -Re:Zero - Part 2 " cleans to " -rezero - part 2 ", trims to "-rezero -
        // part 2", becomes "-rezero---part-2", collapses to "-rezero-part-2" and ends as
        // "rezero-part-2".
        val lower = text.lowercase(Locale.ROOT)
        val cleaned = lower.replace(Regex("[^a-z0-9\\s-]"), "")
        val trimmed = cleaned.trim()
        val dashed = trimmed.replace(Regex("\\s+"), "-")
        val collapsed = dashed.replace(Regex("-+"), "-")
        return collapsed.trim('-')
    }

    // region auxiliary functions
    private fun updateAnilistSectionsVisibility() {
        // The container is visible when at least one of the five sections is visible and gone only
        // when all five are hidden; each section observer calls this after setting its own
        // visibility.
        binding?.let { b ->
             val hasHot = b.anilistHotSection.visibility == View.VISIBLE
             val hasLatest = b.anilistLatestSection.visibility == View.VISIBLE
             val hasTop = b.anilistTopSection.visibility == View.VISIBLE
             val hasSeason = b.anilistSeasonSection.visibility == View.VISIBLE
             val hasManhwa = b.anilistManhwaSection.visibility == View.VISIBLE
             b.anilistSectionsContainer.visibility = if (hasHot || hasLatest || hasTop || hasSeason || hasManhwa) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads the saved watch progress and, when it is not empty, binds a WatchProgressAdapter with
     * three callbacks: start playback, confirm removal, and open the detail screen.
     */
    fun setupContinueWatching() {
        binding?.let { binding ->
            val list = WatchProgressManager.getProgressList(requireContext())
            if (list.isEmpty()) {
                binding.continueWatchingHeader.visibility = View.GONE
                binding.continueWatchingList.visibility = View.GONE
            } else {
                 binding.continueWatchingHeader.visibility = View.VISIBLE
                 binding.continueWatchingList.visibility = View.VISIBLE
                 // The layout manager and adapter are replaced on every call, so calling this
                 // again from onResume or after a removal rebuilds the row from the current saved
                 // list.
                 binding.continueWatchingList.layoutManager =
                     LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                 val adapter = WatchProgressAdapter(
                     list,
                     { progress ->
                         Prefs.isEnglishV3()
                         val animeId = progress.animeId
                         // When the progress entry has no AniList id, it is looked up among the
                         // favorites as an AniList entry whose title matches case-insensitively or
                         // whose id equals the anime id; if none matches, the player gets no
                         // ANILIST_ID extra.
                         val anilistId = progress.anilistId
                             ?: favoritesRepository.favoritesList.value?.firstOrNull {
                                 it.isAniList && (it.title.equals(progress.animeTitle, ignoreCase = true)
                                         || it.id == progress.animeId)
                             }?.id
                         val downloadedEpisode: DownloadedEpisodeEntity? = runBlocking {
                             downloadsDao.getDownloadById(progress.animeId)
                         }
                         showToast(getString(R.string.loading_episode_data))
                         Prefs.isEnglishV3()
                         // The view model resolves the saved episode URL into episode content; a
                         // null result ends the click with only the loading toast having been
                         // shown.
                         viewModel.loadEpisode(animeId, progress.episodeUrl) { episode ->
                             if (episode != null) openServerBottomSheet(episode, animeId, anilistId)
                         }
                     },
                     { progress ->
                         val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_confirm, null)
                         val builder = AlertDialog.Builder(requireContext())
                         builder.setView(dialogView)
                         val dialog = builder.create()
                         // A transparent window background lets the custom dialog_confirm layout
                         // draw its own shape instead of the default dialog frame.
                         dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                         val title = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
                         val message = dialogView.findViewById<TextView>(R.id.tvDialogMessage)
                         val cancel = dialogView.findViewById<TextView>(R.id.btnCancel)
                         val confirm = dialogView.findViewById<TextView>(R.id.btnConfirm)
                         title.text = getString(R.string.remove_watch_progress_title)
                         val messageText = getString(R.string.remove_watch_progress_message, progress.animeTitle)
                         // The anime title is formatted into the string resource and then parsed
                         // as HTML in legacy mode, so markup in the resource renders as styling.
                         message.text = Html.fromHtml(messageText, Html.FROM_HTML_MODE_LEGACY)
                         cancel.text = getString(R.string.cancel)
                         confirm.text = getString(R.string.remove)
                         cancel.setOnClickListener { dialog.dismiss() }
                         confirm.setOnClickListener {
                             WatchProgressManager.removeProgress(requireContext(), progress.animeId)
                             dialog.dismiss()
                             // Rebuilding after the removal hides the header and list when that
                             // entry was the last one.
                             setupContinueWatching()
                         }
                         dialog.show()
                     },
                     { progress ->
                         var animeId = progress.animeId
                         // For English, a trailing path segment is dropped to reach the anime id,
                         // so "show-name/episode-3" becomes "show-name"; for Spanish V2, a query
                         // is cut, so "abc?ep=3" becomes "abc".
                         if (Prefs.isEnglish() && animeId.contains("/")) {
                             animeId = animeId.substringBeforeLast("/")
                         }
                         val id = if (Prefs.isSpanishV2() && animeId.contains("?")) animeId.substringBefore("?") else animeId
                         val anime = Anime(id = id, title = progress.animeTitle, image = progress.image)
                         val intent = Intent(requireContext(), DetailActivity::class.java)
                         intent.putExtra("anime-parcelable", anime)
                         startActivity(intent)
                     }
                 )
                 binding.continueWatchingList.adapter = adapter
            }
        }
    }

    /**
     * Reading counterpart of setupContinueWatching: its three callbacks continue reading, open the
     * manga's detail screen and confirm removal of the saved progress.
     */
    fun setupContinueReading() {
        binding?.let {
            val history = ReadProgressManager.getProgressList(requireContext())
            if (history.isEmpty()) {
                it.continueReadingHeader.visibility = View.GONE
                it.continueReadingList.visibility = View.GONE
            } else {
                it.continueReadingHeader.visibility = View.VISIBLE
                it.continueReadingList.visibility = View.VISIBLE
                val adapter = ReadProgressAdapter(history,
                    { progress ->
                        val chapters = EpisodeHolder.episodes
                        val anime = Anime(
                            id = progress.mangaId,
                            title = progress.mangaTitle,
                            image = progress.image,
                            type = "Manga"
                        )
                        if (chapters.isNotEmpty()) {
                            val intent = Intent(requireContext(), MangaReaderActivity::class.java)
                            intent.putExtra("anime-parcelable", anime)
                            intent.putExtra("episode-index-parcelable", progress.chapterIndex)
                            intent.putExtra("CONTINUE_READING_PAGE", progress.currentPage)
                            startActivity(intent)
                        } else {
                            showToast(getString(R.string.loading_episode_data))
                            // Otherwise the chapters are loaded first and the reader starts from
                            // the callback, with the same extras as the direct path.
                            viewModel.loadMangaChapters(progress) {
                                val intent = Intent(requireContext(), MangaReaderActivity::class.java)
                                intent.putExtra("anime-parcelable", anime)
                                intent.putExtra("episode-index-parcelable", progress.chapterIndex)
                                intent.putExtra("CONTINUE_READING_PAGE", progress.currentPage)
                                startActivity(intent)
                            }
                        }
                    },
                    { progress ->
                        val anime = Anime(
                            id = progress.mangaId,
                            title = progress.mangaTitle,
                            image = progress.image,
                            type = "Manga"
                        )
                        val intent = Intent(requireContext(), DetailActivity::class.java)
                        intent.putExtra("anime-parcelable", anime)
                        startActivity(intent)
                    },
                    { progress ->
                        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_confirm, null)
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setView(dialogView)
                        val dialog = builder.create()
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        val title = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
                        val message = dialogView.findViewById<TextView>(R.id.tvDialogMessage)
                        val cancel = dialogView.findViewById<TextView>(R.id.btnCancel)
                        val confirm = dialogView.findViewById<TextView>(R.id.btnConfirm)
                        title.text = getString(R.string.remove_read_progress_title)
                        val messageText = getString(R.string.remove_read_progress_message, progress.mangaTitle)
                        message.text = Html.fromHtml(messageText, Html.FROM_HTML_MODE_LEGACY)
                        cancel.text = getString(R.string.cancel)
                        confirm.text = getString(R.string.remove)
                        cancel.setOnClickListener { dialog.dismiss() }
                        confirm.setOnClickListener {
                            // The progress is removed by manga id, and the row is rebuilt so that
                            // it disappears when nothing is left.
                            ReadProgressManager.removeProgress(requireContext(), progress.mangaId)
                            dialog.dismiss()
                            setupContinueReading()
                        }
                        dialog.show()
                    })
                it.continueReadingList.adapter = adapter
            }
        }
    }

    /**
     * Episodes outside English V2 and ENGLISH_V3 are handled first by language, ENGLISH_V3
     * episodes then open their parent anime's details, and everything else goes through
     * openDetail.
     */
    fun onContentClicked(content: MainScreenContent) {
        if (content.type == MainScreenContentType.Episode
            && !Prefs.isEnglishV2() && Prefs.language != AppLanguage.ENGLISH_V3
        ) {
            if (Prefs.isEnglish()) {
                // Reduce an episode URL or path to the anime id
                var path = content.id.trim().trimEnd('/')
                if (path.contains("://")) {
                    path = path.substringAfter("://")
                    path = path.substringAfter("/")
                }
                if (path.startsWith("watch/")) {
                    path = path.removePrefix("watch/")
                }
                if (path.contains("/")) {
                    path = path.substringBeforeLast("/")
                }
                val anime = Anime(id = path.substringBefore("__"), title = content.title, image = content.image)
                val intent = Intent(requireContext(), DetailActivity::class.java)
                intent.putExtra("anime-parcelable", anime)
                startActivity(intent)
                return
            }
            if (Prefs.isSpanishV2()) {
                // Spanish V2 plays the episode directly, using the id up to "?" as the anime id,
                // so "abc?ep=3" gives "abc".
                openServerBottomSheet(content, content.id.substringBefore("?"), null)
                return
            }
            // Every other language plays directly with an empty anime id, so the player gets no
            // anime to link the episode to.
            openServerBottomSheet(content, "", null)
            return
        }
        if (content.type == MainScreenContentType.Episode && Prefs.language == AppLanguage.ENGLISH_V3) {
            // For ENGLISH_V3 the last path segment is the episode, so "show/ep-2" opens the
            // details of "show"; an id without a slash is used as it is.
            val animeId = if (content.id.contains("/")) content.id.substringBeforeLast("/") else content.id
            val anime = Anime(id = animeId, title = content.title, image = content.image)
            val intent = Intent(requireContext(), DetailActivity::class.java)
            intent.putExtra("anime-parcelable", anime)
            startActivity(intent)
        } else {
            openDetail(content)
        }
    }

    fun openDetail(content: MainScreenContent) {
        // For content that is not Manga, in any language but Portuguese, only the last path
        // segment is kept, so "anime/one-piece/" becomes "one-piece"; Manga and Portuguese keep
        // the full trimmed id.
        val trimmedId = content.id.trim().removeSuffix("/")
        val id = if (content.type != MainScreenContentType.Manga && Prefs.language != AppLanguage.PORTUGUESE
            && trimmedId.contains("/")
        ) trimmedId.substringAfterLast("/") else trimmedId
        val animeParcelable = Anime(
            id = id,
            title = content.title,
            image = content.image,
            type = content.type.name
        )
        val i = Intent(requireContext(), DetailActivity::class.java).apply {
            putExtra("anime-parcelable", animeParcelable)
        }
        startActivity(i)
    }

    /**
     * Starts playback without a picker: it takes the first server returned for the episode id,
     * fetches its video and opens PlayerActivity. It runs in the fragment's lifecycleScope, not
     * the view's, and every toast is shown on Main.
     */
    private fun openServerBottomSheet(content: MainScreenContent, animeId: String, anilistId: String?) {
        val message = getString(R.string.loading_episode_data)
        showToast(message)
        lifecycleScope.launch(Dispatchers.IO) {
            var videoUrl: String? = null
            var server: Server? = null
            var video: VideoResponse? = null
            try {
                val servers = episodesRepository.getEpisodeServers(content.id)
                // An empty server list, an empty video URL and any exception each end the launch
                // with its own toast, and no player is started.
                if (servers.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        showToast(getString(R.string.no_servers_found))
                    }
                    return@launch
                }
                server = servers.first()
                // A null response body or data gives a null video, and therefore a null URL, which
                // takes the error_loading_video path below.
                video = networkDataSource.getVideoEn(servers.first().serverCode).body()?.data
                videoUrl = video?.url
                if (videoUrl.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        showToast(getString(R.string.error_loading_video))
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    val playerIntent =
                        Intent(requireContext(), PlayerActivity::class.java).apply {
                            putExtra("VIDEO_URL", videoUrl)
                            putExtra("ANIME_ID", animeId)
                            putExtra("ANIME_TITLE", content.title)
                            putExtra("EPISODE_TITLE", content.episode)
                            putExtra("ANIME_IMAGE", content.image)
                            putExtra("EPISODE_ID", content.id)
                            // The server title is stored for the player, with "Server" used when
                            // no server was set.
                            putExtra("SELECTED_SERVER_TYPE", server?.title ?: "Server")
                            if (!anilistId.isNullOrEmpty()) {
                                putExtra("ANILIST_ID", anilistId)
                            }
                            // Headers and subtitles are passed as Gson JSON strings, and the intro
                            // and outro bounds are added only when present, so the player must
                            // handle missing extras.
                            video?.let {
                                val gson = Gson()
                                it.headers?.let { headers ->
                                    putExtra("VIDEO_HEADERS", gson.toJson(headers))
                                }
                                it.subtitles?.let { subtitles ->
                                    putExtra("SUBTITLES_JSON", gson.toJson(subtitles))
                                }
                                it.intro?.let { intro ->
                                    putExtra("INTRO_START", intro.start)
                                    putExtra("INTRO_END", intro.end)
                                }
                                it.outro?.let { outro ->
                                    putExtra("OUTRO_START", outro.start)
                                    putExtra("OUTRO_END", outro.end)
                                }
                            }
                        }
                    startActivity(playerIntent)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showToast(getString(R.string.error_loading_servers))
                }
            }
        }
    }

    /**
     * Three dots show the position within groups of three pages: totalCount is the number of pages
     * in the current group, capped at 3, and localPosition is i % 3.
     */
    fun updatePageIndicators(i: Int) {
        binding?.let { b ->
            val pager = b.featuredPager
            val pagerAdapter = pager.adapter ?: return
            val count = pagerAdapter.itemCount
            val viewList = listOf(b.pageIndicator1, b.pageIndicator2, b.pageIndicator3)
            // With an empty adapter every dot is hidden, while a missing adapter or a detached
            // context leaves the dots untouched.
            if (count == 0) {
                viewList.forEach { it.visibility = View.GONE }
            } else {
                val context = this.context ?: return
                val colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary)
                val colorUnselected = Color.parseColor("#808080")
                val density = context.resources.displayMetrics.density
                // The sizes are in dp converted to pixels, so a selected dot is 24x8 dp and the
                // others are 15x3 dp; at density 2.0 these are 48x16 and 30x6 px.
                val selectedWidth = (24 * density).toInt()
                val selectedHeight = (8 * density).toInt()
                val unselectedWidth = (15 * density).toInt()
                val unselectedHeight = (3 * density).toInt()
                // The 200 ms AutoTransition animates the size and visibility changes made below
                // inside the indicator container.
                val anim = AutoTransition().apply { duration = 200 }
                TransitionManager.beginDelayedTransition(b.pageIndicators as ViewGroup, anim)
                // Example with 7 pages: at i = 4 the group starts at 3, 7 - 3 = 4 is capped to 3,
                // and the middle dot is selected; at i = 6 only 7 - 6 = 1 dot is shown and it is
                // selected.
                val totalCount = (count - (i / 3) * 3).let { if (it > 3) 3 else it }
                val localPosition = i % 3
                viewList.forEachIndexed { index, view ->
                    if (index < totalCount) {
                        view.visibility = View.VISIBLE
                        val params = view.layoutParams
                        if (index == localPosition) {
                            params.width = selectedWidth
                            params.height = selectedHeight
                            view.setColorFilter(colorPrimary)
                        } else {
                            params.width = unselectedWidth
                            params.height = unselectedHeight
                            view.setColorFilter(colorUnselected)
                        }
                        // The changed params are assigned back so that the view requests a new
                        // layout with the new size.
                        view.layoutParams = params
                    } else view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows a short toast using the custom dp_toast layout; it must be called while the fragment
     * is attached, because requireContext throws otherwise.
     */
    fun showToast(message: String) {
        val context = requireContext()
        val layoutInflater = layoutInflater
        val layout = layoutInflater.inflate(R.layout.dp_toast, null)
        val text = layout.findViewById<TextView>(R.id.toastText)
        text.text = message
        with(Toast(context)) {
            duration = Toast.LENGTH_SHORT
            view = layout
            show()
        }
    }
    // endregion
}
