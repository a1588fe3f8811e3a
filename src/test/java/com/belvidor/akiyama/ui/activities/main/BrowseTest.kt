/*
 * Robolectric tests drive MainActivity's tabs, the detail, reader, history and inbox screens, and
 * FirebaseNotificationService. Spanish is the language set before each test. A tap that starts a
 * screen is not followed on its own: the test takes the intent from AppHost.nextStarted() and
 * launches it itself, then polls with AppHost.waitFor until lists or view-model values reach the
 * expected counts. tab, tapFirst and row switch tabs and reach rows once they are laid out.
 * openDetailFromSearch and addFavouriteFromSearch build on search, and the "iron-tea" favourite
 * they add is what the favourites and notification tests depend on.
 */
package com.belvidor.akiyama.ui.activities.main

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.services.FirebaseNotificationService
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.history.HistoryActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragment
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity
import com.belvidor.akiyama.ui.common.Status
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen's jobs from MainActivity, launched with the state a first run leaves past the
 * gate (StartupTest): Spanish against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        AppHost.start()
        // Prefs is initialised before any setting is written.
        Prefs.init(app)
        // Spanish matches the "es" topic and the "es" code that stored() reads notifications
        // under.
        Prefs.language = AppLanguage.SPANISH
        Prefs.setLastAdWatchedTimestamp(System.currentTimeMillis())
    }

    @After
    fun close() = AppHost.closeAll()

    private fun main() = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity

    /**
     * The cast to T is unchecked, so a wrong type parameter only fails where the caller uses the
     * result.
     */
    private fun <T : Fragment> tab(main: MainActivity, item: Int): T {
        main.binding.bottomNavigation.selectedItemId = item
        // The condition never holds, so this waits the full second for the tab switch to settle
        // before the nav host's last child fragment is read.
        AppHost.waitFor(1_000) { false }
        @Suppress("UNCHECKED_CAST")
        return main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as T
    }

    /**
     * A list that has no adapter yet counts as 0.
     */
    private fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0

    /** Taps the list's first row as the screen laid it out: a list without room has no row to tap. */
    private fun tapFirst(list: RecyclerView) {
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        assertTrue(AppHost.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    /** The row at [position] of a list, once the screen has laid it out. */
    private fun row(list: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        // The holder is assigned inside the lambda, so the one found by the successful poll is
        // returned.
        assertTrue(AppHost.waitFor { holder = list.findViewHolderForAdapterPosition(position); holder != null })
        return holder!!.itemView
    }

    /** Types a query in the search tab and presses the keyboard's search key. */
    private fun search(fragment: SearchFragment, query: String) {
        fragment.binding.searchInput.setText(query)
        // Calling onEditorAction directly stands in for pressing the keyboard's search key.
        fragment.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Searches "iron" and opens the result's detail screen, waiting until it has loaded. */
    private fun openDetailFromSearch(main: MainActivity): DetailActivity {
        val search = tab<SearchFragment>(main, R.id.searchFragment)
        search(search, "iron")
        assertTrue(AppHost.waitFor { count(search.binding.animeList) == 1 })
        tapFirst(search.binding.animeList)
        // The intent from the row tap is launched by hand here.
        val detail = AppHost.launch(AppHost.nextStarted()!!) as DetailActivity
        // Both values must be set before callers act on btnFavorite.
        assertTrue(AppHost.waitFor { detail.viewModel.loadingState.value == Status.Loaded && detail.viewModel.favoriteStatus.value != null })
        return detail
    }

    /** Adds the searched anime to favourites as watching from its detail screen. */
    private fun addFavouriteFromSearch(main: MainActivity): DetailActivity {
        val detail = openDetailFromSearch(main)
        detail.binding.btnFavorite.performClick()
        // The latest dialog is the status sheet that the favourite button opened.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.watching_container_status).performClick()
        // A favoriteStatus of true means the favourite was saved with the watching status.
        assertTrue(AppHost.waitFor { detail.viewModel.favoriteStatus.value == true })
        return detail
    }

    @Test
    fun homeRowsFillFromTheStandIn() {
        val home = tab<HomeFragment>(main(), R.id.homeFragment)
        val binding = home.binding!!
        assertTrue(AppHost.waitFor { count(binding.recentAnimeList) == 3 && count(binding.recentEpisodesList) == 3 })
        // The AniList rows: the popular row and the top-rated pager.
        assertTrue(AppHost.waitFor { count(binding.popularList) == 3 && binding.topRatedPager.adapter?.itemCount == 3 })
        tapFirst(binding.recentAnimeList)
        // Only the intent's target is checked; the detail screen is not launched.
        assertEquals(DetailActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun aMangaFromItsHomeRowShowsItsChaptersAndAChapterOpensInTheReader() {
        // The language is set before main() launches, so the home screen loads under ENGLISH_V3.
        Prefs.language = AppLanguage.ENGLISH_V3
        val latest = tab<HomeFragment>(main(), R.id.homeFragment).binding!!.anilistLatestList
        assertTrue(AppHost.waitFor { count(latest) == 2 })
        tapFirst(latest)
        val detail = AppHost.launch(AppHost.nextStarted()!!) as DetailActivity
        assertTrue(AppHost.waitFor { count(detail.binding.primaryList) == 2 && detail.viewModel.loadingState.value == Status.Loaded })
        assertEquals("Letters folded into moons.", detail.binding.detailText.text.toString())
        row(detail.binding.primaryList, 0).performClick()
        val reader = AppHost.launch(AppHost.nextStarted()!!) as MangaReaderActivity
        // The reader shows the chapter's three pages.
        assertTrue(AppHost.waitFor { reader.pageAdapter.pages.size == 3 })
    }

    @Test
    fun aSeriesListsItsSeasonsAndATapLoadsTheOtherSeason() {
        val search = tab<SearchFragment>(main(), R.id.searchFragment)
        search(search, "sky")
        // "sky" finds two titles, and the first is tapped.
        assertTrue(AppHost.waitFor { count(search.binding.animeList) == 2 })
        tapFirst(search.binding.animeList)
        val detail = AppHost.launch(AppHost.nextStarted()!!) as DetailActivity
        assertTrue(AppHost.waitFor { count(detail.binding.rvSeasons) == 2 })
        assertEquals(View.VISIBLE, detail.binding.seasonsLayout.visibility)
        // Tapping the second season row swaps the description and reloads that season's two
        // episodes on the same screen.
        row(detail.binding.rvSeasons, 1).performClick()
        assertTrue(AppHost.waitFor { detail.binding.detailText.text.toString() == "The gardener returns to the islands." && count(detail.binding.primaryList) == 2 })
    }

    @Test
    fun searchFindsAnItemOpensItsDetailOrShowsNone() {
        val search = tab<SearchFragment>(main(), R.id.searchFragment)
        search(search, "iron")
        assertTrue(AppHost.waitFor { count(search.binding.animeList) == 1 })
        tapFirst(search.binding.animeList)
        // The detail intent carries the Anime under "anime-parcelable".
        val anime = AppHost.nextStarted()!!.getParcelableExtra<Anime>("anime-parcelable")!!
        assertEquals("iron-tea", anime.id)

        // A second search on the same tab replaces the results: the empty view shows and the count
        // drops to 0.
        search(search, "no such title")
        assertTrue(AppHost.waitFor { search.binding.emptyView.visibility == View.VISIBLE })
        assertEquals(0, count(search.binding.animeList))
    }

    @Test
    fun aFavouriteAddedFromItsDetailIsListedUnderItsStatus() {
        val main = main()
        // The detail screen is finished so that control returns to the main screen.
        addFavouriteFromSearch(main).finish()
        val favorites = tab<FavoritesFragment>(main, R.id.favoritesFragment)
        val list = favorites.binding.favoritesRecycler
        assertTrue(AppHost.waitFor { count(list) == 1 })
        // The Pending chip filters out the watching favourite, and the Watching chip brings it
        // back.
        favorites.binding.statusChipGroup.check(R.id.chipPending)
        assertTrue(AppHost.waitFor { count(list) == 0 })
        favorites.binding.statusChipGroup.check(R.id.chipWatching)
        assertTrue(AppHost.waitFor { count(list) == 1 })
    }

    @Test
    fun removingAFavouriteWrittenOnlyInJapaneseKeepsAnotherOne() = runBlocking {
        val sync = EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java)
        val dao = sync.database().favoritesDao()
        // Both rows share the current language code and have only Japanese titles; removing by id
        // "a" must delete only that row.
        dao.insertFavorites(FavoritesEntity(id = "a", title = "進撃", language = Prefs.language.code))
        dao.insertFavorites(FavoritesEntity(id = "b", title = "鬼滅", language = Prefs.language.code))
        sync.favoritesRepository().removeFavorite(Anime(id = "a", title = "進撃"))
        assertEquals(listOf("b"), dao.getFavorites().map { it.id })
    }

    @Test
    fun aDetailOpenedIsListedInTheHistoryTheMoreTabOpens() {
        val main = main()
        // Opening a detail screen is what puts an entry in the history.
        openDetailFromSearch(main).finish()
        val more = tab<MoreFragment>(main, R.id.nav_more)
        more.requireView().findViewById<View>(R.id.historyLayout).performClick()
        val history = AppHost.launch(AppHost.nextStarted()!!) as HistoryActivity
        val list = history.findViewById<RecyclerView>(R.id.history_recycler)
        assertTrue(AppHost.waitFor { count(list) == 1 })
        assertEquals("iron-tea", history.viewModel.history.value!!.single().id)
    }

    /** Delivers a new-episode message as Firebase Cloud Messaging hands it to the service. */
    private fun FirebaseNotificationService.receive(topic: String, animeId: String, episode: String) =
        onMessageReceived(RemoteMessage(Bundle().apply {
            // "from" holds the topic path; the service reads the language topic from it.
            putString("from", "/topics/$topic")
            putString("animeId", animeId)
            putString("title", animeId)
            putString("episodeNum", episode)
        }))

    private fun stored(service: FirebaseNotificationService) =
        runBlocking { service.notificationDao.getAllSuspend("es") }.map { it.animeId + " " + it.episodeNumber }

    @Test
    fun aNewEpisodeOfAFavouriteIsNotifiedAndShownInTheInbox() {
        val main = main()
        addFavouriteFromSearch(main).finish()
        // The service is created by Robolectric, and onMessageReceived is called on it directly.
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.receive("new_episodes_es", "iron-tea", "2")
        assertTrue(AppHost.waitFor { stored(service).size == 1 })
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Tapping the posted notification opens DetailActivity.
        assertEquals(DetailActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        val home = tab<HomeFragment>(main, R.id.homeFragment)
        home.binding!!.notificationsButton!!.performClick()
        // The bell on the home tab opens the inbox.
        val inbox = AppHost.launch(AppHost.nextStarted()!!) as NotificationsActivity
        assertTrue(AppHost.waitFor { inbox.items.size == 1 })
        assertEquals("2", inbox.items.single().episodeNumber)
        tapFirst(inbox.findViewById(R.id.notificationsList))
        assertEquals("iron-tea", AppHost.nextStarted()!!.getParcelableExtra<Anime>("anime-parcelable")!!.id)
    }

    @Test
    fun onlyNewEpisodesOfFavouritesOnTheAppLanguagesTopicAreStoredOnce() {
        addFavouriteFromSearch(main()).finish()
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // Worked through: the en topic is ignored, sky-garden is not a favourite and is ignored,
        // and iron-tea 2 on es is stored and posted.
        service.receive("new_episodes_en", "iron-tea", "2")
        service.receive("new_episodes_es", "sky-garden", "4")
        service.receive("new_episodes_es", "iron-tea", "2")
        // The user dismisses it once posted; the same episode again notifies no more, the next one does.
        val manager = app.getSystemService(NotificationManager::class.java)
        assertTrue(AppHost.waitFor { shadowOf(manager).allNotifications.isNotEmpty() })
        // Clearing the shadow's list lets the final count include only what is posted after this
        // point.
        manager.cancelAll()
        service.receive("new_episodes_es", "iron-tea", "2")
        // The repeated episode 2 stores and posts nothing; episode 3 is stored and posted, so the
        // final counts are two stored and one posted.
        service.receive("new_episodes_es", "iron-tea", "3")
        assertTrue(AppHost.waitFor { stored(service).size > 1 })
        // A fixed pause gives any late duplicate time to appear before the final asserts.
        AppHost.waitFor(1_000) { false }
        // The list is sorted, so the DAO's order does not matter.
        assertEquals(listOf("iron-tea 2", "iron-tea 3"), stored(service).sorted())
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}
