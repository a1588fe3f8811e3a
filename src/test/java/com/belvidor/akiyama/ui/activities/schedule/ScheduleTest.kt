/*
 * Checks the schedule screen against three sources chosen by Prefs.language: a loopback site whose
 * week fills the day tabs, a language with no schedule, and a scraper page that reports no days
 * through its JavaScript bridge. Each test sets the language before launching the activity. It
 * then polls with AppHost.waitFor until the lists or the empty view settle, and checks that the
 * progress bar is gone.
 */
package com.belvidor.akiyama.ui.activities.schedule

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.schedule2.ScheduleScraper
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.LoopbackSite
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The schedule screen reads the week from the site its language names; that site is the API
 * stand-in's copy (stubs/api-server "schedule"), reached over loopback TLS.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /**
     * Reads the text of the view with the given id from each child currently laid out in the list,
     * so only bound rows on screen are counted.
     */
    private fun texts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun theWeeksDaysWithAnimeShowTheirAnime() = LoopbackSite("jkanime.net").use {
        Prefs.language = AppLanguage.SPANISH_V2
        val screen = AppHost.launch(Intent(app, ScheduleActivity::class.java)) as ScheduleActivity
        // Two tabs come from the served week. Waiting for content children as well means the first
        // day's list is bound before any tab is clicked.
        assertTrue(AppHost.waitFor { screen.rvTabs.adapter?.itemCount == 2 && screen.rvContent.childCount > 0 })
        assertEquals(View.GONE, screen.progressBar.visibility)
        // Each placeholder tab is as wide as the screen: the strip is scrolled to the tab, which is clicked.
        val shown = (0..1).associate { day ->
            screen.rvTabs.scrollToPosition(day)
            assertTrue(AppHost.waitFor { screen.rvTabs.findViewHolderForAdapterPosition(day) != null })
            val tab = screen.rvTabs.findViewHolderForAdapterPosition(day)!!.itemView
            tab.performClick()
            // The condition never holds, so this call only gives the tab click time to replace the
            // adapter's anime before they are read.
            AppHost.waitFor(500) { false }
            val titles = screen.adapter!!.animes.map { it.title }
            // Ties the adapter's list to what is drawn: the first row on screen must carry the
            // first title.
            assertEquals(titles.first(), texts(screen.rvContent, R.id.tvTitle).first())
            tab.findViewById<TextView>(R.id.tvDayName).text.toString() to titles
        }
        // The keys are the tabs' displayed day names, so this also checks the abbreviation each
        // day shows. Here that is LUN with one title and JUE with two.
        assertEquals(mapOf("LUN" to listOf("Sky Garden Season 2"), "JUE" to listOf("Sky Garden", "Iron Tea")), shown)
    }

    @Test
    fun aLanguageWithoutAScheduleShowsTheEmptyState() {
        Prefs.language = AppLanguage.MULTILANGUAGE
        val screen = AppHost.launch(Intent(app, ScheduleActivity::class.java)) as ScheduleActivity
        assertTrue(AppHost.waitFor { screen.emptyView.visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.progressBar.visibility)
        assertEquals(0, screen.rvContent.childCount)
    }

    @Test
    fun inSpanishAScheduleSiteWithNoDaysShowsTheEmptyState() {
        Prefs.language = AppLanguage.SPANISH
        val screen = AppHost.launch(Intent(app, ScheduleActivity::class.java)) as ScheduleActivity
        // The loader and its WebView exist only once the screen has started loading, so the bridge
        // can be looked up only after this becomes non-null.
        assertTrue(AppHost.waitFor { screen.scheduleLoader?.webView != null })
        // A page with no day tabs: its script sends "[]" to the bridge on the screen's WebView.
        val bridge = shadowOf(screen.scheduleLoader!!.webView).getJavascriptInterface("AndroidBridge") as ScheduleScraper.Bridge
        // Calling the bridge directly plays the page script's part, feeding it an empty JSON array
        // of days.
        bridge.sendData("[]")
        assertTrue(AppHost.waitFor { screen.emptyView.visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.progressBar.visibility)
    }
}
