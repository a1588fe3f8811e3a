/*
 * Exercises screens that the main screen's tabs don't lead to: the favourites filter, the
 * downloads list with its episodes, and the announcement dialog. Rows are put straight into the
 * app's database through the same entry point the app uses. Each test then launches the screen
 * through AppHost and waits for the lists to fill. Setup sets Spanish and records an ad as just
 * watched before any screen opens.
 */
package com.belvidor.akiyama.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.downloads.DownloadsActivity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavorites
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment
import com.belvidor.akiyama.ui.fragments.discord.DiscordAnnouncementDialog
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Screens the main screen doesn't reach by its tabs: the favourites filter, the downloads screen, the announcement. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is fetched only after setup has started AppHost.
     */
    private val db by lazy { EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java).database() }

    @Before
    fun host() {
        AppHost.start()
        Prefs.init(app)
        Prefs.language = AppLanguage.SPANISH
        // Records an ad as watched now, so anything timed from the last ad counts from this
        // moment.
        Prefs.setLastAdWatchedTimestamp(System.currentTimeMillis())
    }

    @After
    fun close() = AppHost.closeAll()

    /**
     * Launches MainActivity; the cast fails if AppHost returns another activity.
     */
    private fun main() = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity

    @Test
    fun filterFavoritesFiltersTheStoredFavouritesByTypedText() {
        runBlocking {
            db.favoritesDao().insertFavorites(FavoritesEntity(id = "sky-garden", title = "Sky Garden", language = "es"))
            db.favoritesDao().insertFavorites(FavoritesEntity(id = "iron-tea", title = "Iron Tea", language = "es"))
        }
        // The favourites tab holds the stored favourites that the filter screen reads.
        val main = main()
        // Switches the tab by setting the selected item rather than by touch.
        main.binding.bottomNavigation.selectedItemId = R.id.favoritesFragment
        AppHost.waitFor(1_000) { false }
        // The last fragment in the navigation host's child manager is taken to be the shown tab.
        val tab = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as FavoritesFragment
        assertTrue(AppHost.waitFor { tab.binding.favoritesRecycler.adapter?.itemCount == 2 })
        val filter = AppHost.launch(Intent(app, FilterFavorites::class.java))
        val list = filter.findViewById<RecyclerView>(R.id.resultList)
        assertEquals(2, list.adapter!!.itemCount)
        // Upper-case "IRON" still matches "Iron Tea", so the filter ignores case.
        filter.findViewById<EditText>(R.id.searchBar).setText("IRON")
        // childCount counts laid-out rows, so the wait covers filtering and layout.
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        list.getChildAt(0).performClick()
        // The tapped row starts a screen carrying the Anime parcel, whose id must be iron-tea.
        assertEquals("iron-tea", AppHost.nextStarted()!!.getParcelableExtra<Anime>("anime-parcelable")!!.id)

        // No wait follows, so the adapter's count must drop to 0 as soon as the text changes.
        filter.findViewById<EditText>(R.id.searchBar).setText("no such title")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.emptyText).visibility)
    }

    @Test
    fun downloadsActivityListsAFinishedDownloadAndOpensItsEpisodes() {
        runBlocking {
            // A finished download: progress 100, with the downloaded bytes equal to the total.
            db.downloadsDao().insert(DownloadedEpisodeEntity(
                episodeId = "sky-garden-ep-1", animeId = "sky-garden", animeTitle = "Sky Garden", episodeNumber = "1",
                episodeTitle = null, image = null, videoUrl = "", sourceUrl = "${AppHost.baseUrl}video/sky-garden/1",
                progress = 100, downloadedBytes = 1_000, totalBytes = 1_000
            ))
        }
        val downloads = AppHost.launch(Intent(app, DownloadsActivity::class.java))
        val list = downloads.findViewById<RecyclerView>(R.id.rvDownloads)
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        list.getChildAt(0).performClick()
        // The tapped download row's intent opens the episodes screen.
        val episodes = AppHost.launch(AppHost.nextStarted()!!) as DownloadedEpisodesActivity
        assertTrue(AppHost.waitFor { episodes.binding.rvDownloadedEpisodes.childCount == 1 })
        // Selected and marked watched: the episode stays downloaded and shows as watched.
        episodes.binding.rvDownloadedEpisodes.getChildAt(0).performLongClick()
        episodes.binding.btnMarkSelectedWatched.performClick()
        // Confirms the mark-watched dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        assertTrue(AppHost.waitFor { episodes.adapter.watchedEpisodeNumbers == setOf("1") })
        AppHost.waitFor(1_000) { false }
        // The row must still exist after marking, so marking watched doesn't delete the download.
        assertTrue(runBlocking { db.downloadsDao().getDownloadById("sky-garden-ep-1") } != null)
    }

    @Test
    fun theAnnouncementsCloseButtonClosesIt() {
        val main = main()
        var announcement: DiscordAnnouncementDialog? = null
        // The loop keeps the dialog fragment it finds by tag, and succeeds once its dialog is
        // showing.
        assertTrue(AppHost.waitFor {
            announcement = main.supportFragmentManager.findFragmentByTag("DiscordAnnouncementDialog") as DiscordAnnouncementDialog?
            announcement?.dialog?.isShowing == true
        })
        announcement!!.requireDialog().findViewById<View>(R.id.btn_close).performClick()
        // It would close on its own 8 s after opening; the button closes it at once.
        assertTrue(AppHost.waitFor(1_000) { !announcement!!.isAdded })
    }

    @Test
    fun theAnnouncementClosesOnItsOwnAfterTheAppWentToTheBackground() {
        val main = main()
        var announcement: DiscordAnnouncementDialog? = null
        assertTrue(AppHost.waitFor { main.supportFragmentManager.findFragmentByTag("DiscordAnnouncementDialog")?.also { announcement = it as DiscordAnnouncementDialog } != null })
        // Pausing and stopping the activity puts the app in the background.
        AppHost.controller(main).pause().stop()
        // The 20 s wait is well above the 8 s after which the dialog closes by itself.
        assertTrue(AppHost.waitFor(20_000) { !announcement!!.isAdded })
    }
}
