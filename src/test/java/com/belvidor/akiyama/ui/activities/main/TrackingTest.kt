package com.belvidor.akiyama.ui.activities.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.anilist.FetchUserAnimeListAction
import app.anilist.FetchUserAnimeListTask
import app.anilist.FetchUserIdAction
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.main.fragments.more.TrackingFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import dagger.hilt.android.EntryPointAccessors
import java.net.HttpURLConnection
import java.net.URL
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

/**
 * AniList and MyAnimeList tracking: logins through the wapp://auth and wapp://auth_mal deep links,
 * then a watched episode's progress reaches the tracker; a correction from the AniList search sheet.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /** The browser: AniList's or MyAnimeList's authorize page (its stand-in) answers with the redirect back to the app. */
    private fun browse(url: String): String {
        val page = url.replace("https://anilist.co/", AppHost.baseUrl + "anilist/").replace("https://myanimelist.net/", AppHost.baseUrl + "mal/")
        val conn = URL(page).openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        return conn.getHeaderField("Location")
    }

    /** The next intent the program started, past the system's permission prompts. */
    private fun nextActivity(): Intent {
        var next = AppHost.nextStarted()!!
        while (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) next = AppHost.nextStarted()!!
        return next
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.firstOrNull()

    /** Main screen → More → tracking: the tracking screen's view. */
    private fun tracking(): View {
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.bottomNavigation.selectedItemId = R.id.nav_more
        assertTrue(AppHost.waitFor { shown(main) is MoreFragment })
        (shown(main) as MoreFragment).requireView().findViewById<View>(R.id.trackingLayout).performClick()
        assertTrue(AppHost.waitFor { shown(main)?.view != null && shown(main) is TrackingFragment })
        return shown(main)!!.requireView()
    }

    /** The detail screen of Sky Garden, with its episodes. */
    private fun skyGarden(): DetailActivity {
        val detail = AppHost.launch(Intent(app, DetailActivity::class.java)
            .putExtra("anime-parcelable", Anime(id = "sky-garden", title = "Sky Garden"))) as DetailActivity
        assertTrue(AppHost.waitFor { detail.episodes.isNotEmpty() })
        return detail
    }

    /** Plays an episode from the detail screen to its end until [reached] holds, then leaves the player. */
    private fun watch(detail: DetailActivity, index: Int, reached: () -> Boolean) {
        detail.openEpisode(detail.episodes[index])
        val player = Robolectric.buildActivity(PlayerActivity::class.java, nextActivity()).setup()
        assertTrue(AppHost.waitFor(60_000, reached))
        player.pause().stop().destroy()
    }

    @Test
    fun anAniListLoginByDeepLinkReceivesTheProgressOfAWatchedEpisode() {
        tracking().findViewById<View>(R.id.anilist_action_button).performClick()
        val browser = nextActivity()
        assertEquals(Intent.ACTION_VIEW, browser.action)

        val redirect = browse(browser.dataString!!)
        AppHost.launch(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setClass(app, MainActivity::class.java))
        val token = app.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).getString("anilist_token", null)!!
        assertEquals(redirect.substringAfter("access_token=").substringBefore("&"), token)

        // Watching episode 1 of Sky Garden, a favourite linked to AniList 9001, to its end pushes progress 1.
        Prefs.setAutoLinkToTrackers(true)
        Prefs.language = AppLanguage.ENGLISH_V2
        val sync = EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java)
        runBlocking {
            sync.database().favoritesDao().insertFavorites(
                FavoritesEntity(id = "sky-garden", title = "Sky Garden", language = Prefs.language.code, anilistId = "9001"))
            sync.favoritesRepository().refreshFavoritesFromDb()
        }
        val detail = skyGarden()
        val progress = { runBlocking { FetchUserAnimeListAction(FetchUserIdAction(token)()!!, token)() }!!.single { it.entity.id == "9001" }.progress }
        watch(detail, 0) { runCatching { progress() == 1 }.getOrDefault(false) }
        // Episode 2 to its end raises it to 2.
        watch(detail, 1) { progress() == 2 }
    }

    @Test
    fun aMalLoginByDeepLinkStoresTheTokenAndAWatchedEpisodeReachesTheList() {
        tracking().findViewById<View>(R.id.mal_action_button).performClick()
        val redirect = browse(nextActivity().dataString!!)
        AppHost.launch(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setClass(app, MainActivity::class.java))
        assertTrue(AppHost.waitFor { Prefs.isMalConnected })
        val token = Prefs.getMalAccessToken()!!

        // Sky Garden (MyAnimeList 8001, found by its title) watched to the end of episode 1.
        Prefs.setAutoLinkToTrackers(true)
        Prefs.language = AppLanguage.ENGLISH_V2
        watch(skyGarden(), 0) {
            runBlocking { FetchUserAnimeListTask(token).execute() }!!.any { it.entity.id == "8001" && it.progress == 1 }
        }
    }

    @Test
    fun anAniListCorrectionFromTheSearchSheetReloadsTheDetailAndItsEpisodesWithTheChosenId() {
        val detail = skyGarden()
        assertTrue(AppHost.waitFor { detail.viewModel.anilistId == "9001" })
        // The detail screen's AniList option.
        detail.binding.btnOptions.performClick()
        detail.binding.optionsItemCenter.performClick()
        assertTrue(AppHost.waitFor { detail.supportFragmentManager.findFragmentByTag("AnilistSearchBottomSheet")?.view != null })
        val sheet = detail.supportFragmentManager.findFragmentByTag("AnilistSearchBottomSheet")!!.requireView()
        sheet.findViewById<EditText>(R.id.search_input).apply { setText("Sky"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = sheet.findViewById<RecyclerView>(R.id.results_list)
        assertTrue(AppHost.waitFor { results.adapter?.itemCount == 2 && results.findViewHolderForAdapterPosition(1) != null })
        // Sky Garden is corrected to the second season, AniList 9002: the screen reloads with it.
        results.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(AppHost.waitFor { detail.viewModel.anilistId == "9002" })
        detail.openEpisode(detail.episodes[0])
        assertEquals("9002", nextActivity().getStringExtra("ANILIST_ID"))

        // A turn of the screen with the sheet open: the system makes the sheet again without its
        // callback, and that copy closes.
        detail.binding.btnOptions.performClick()
        detail.binding.optionsItemCenter.performClick()
        assertTrue(AppHost.waitFor { detail.supportFragmentManager.findFragmentByTag("AnilistSearchBottomSheet")?.view != null })
        val turned = AppHost.controller(detail).recreate().get() as DetailActivity
        assertTrue(AppHost.waitFor { turned.supportFragmentManager.findFragmentByTag("AnilistSearchBottomSheet") == null })
    }
}
