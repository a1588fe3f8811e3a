package com.belvidor.akiyama.ui.activities.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import app.anilist.FetchUserAnimeListAction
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AniList tracking: login through the wapp://auth deep link, then a watched episode's progress reaches the tracker. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        AppHost.start()
        System.setProperty("akiyama.anilistGraphQlUrl", AppHost.baseUrl + "anilist/graphql")
    }

    @After
    fun restore() {
        System.clearProperty("akiyama.anilistGraphQlUrl")
    }

    /** The browser: AniList's authorize page (its stand-in) answers with the redirect back to the app. */
    private fun browse(url: String): String {
        val conn = URL(url.replace("https://anilist.co/", AppHost.baseUrl + "anilist/")).openConnection() as HttpURLConnection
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

    @Test
    fun anAniListLoginByDeepLinkReceivesTheProgressOfAWatchedEpisode() {
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.bottomNavigation.selectedItemId = R.id.nav_more
        assertTrue(AppHost.waitFor { shown(main) is MoreFragment })
        (shown(main) as MoreFragment).requireView().findViewById<View>(R.id.trackingLayout).performClick()
        assertTrue(AppHost.waitFor { shown(main)?.view != null && shown(main) is TrackingFragment })
        shown(main)!!.requireView().findViewById<View>(R.id.anilist_action_button).performClick()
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
        val detail = AppHost.launch(Intent(app, DetailActivity::class.java)
            .putExtra("anime-parcelable", Anime(id = "sky-garden", title = "Sky Garden"))) as DetailActivity
        assertTrue(AppHost.waitFor { detail.episodes.isNotEmpty() })
        detail.openEpisode(detail.episodes[0])
        AppHost.launch(nextActivity())
        val listed = { runBlocking { FetchUserAnimeListAction(FetchUserIdAction(token)()!!, token)() }!! }
        assertTrue(AppHost.waitFor(60_000) { listed().any { it.entity.id == "9001" && it.progress == 1 } })
    }
}
