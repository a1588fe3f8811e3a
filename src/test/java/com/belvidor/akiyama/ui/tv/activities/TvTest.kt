/*
 * Runs the TV screens under a television configuration. The UI mode, the leanback feature,
 * non-touch mode and a device id are set before AppHost starts. Most tests enter through home(),
 * which launches TvHomeActivity and waits for its hero and second row. Tabs are then opened by
 * clicking nav buttons and waiting for the tagged child fragment, and follow-on activities are
 * taken from AppHost.nextStarted. Remote keys are dispatched through the window's ViewRootImpl, so
 * focus search runs as it does on a device.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.tv.home.HomeTvFragment
import app.tv.home.MoreFragment2
import app.tv.home.ScheduleFragment
import app.tv.home.TvSearchFragment
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.LoopbackSite
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl

/** The TV interface on a television: a non-touch device in TV UI mode with the leanback feature. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun television() {
        // These are set before AppHost.start, so the app sees a television from its first screen.
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // A device has an Android id; the program signs its account requests with it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tv-1")
        AppHost.start()
    }

    @After
    fun close() = AppHost.closeAll()

    private fun home(): HomeTvFragment {
        val activity = AppHost.launch(Intent(app, TvHomeActivity::class.java))
        // The home activity holds exactly one fragment, the TV home.
        val home = (activity as TvHomeActivity).supportFragmentManager.fragments.single() as HomeTvFragment
        // Ready once the main content replaced the loading frames and the home button took focus.
        assertTrue(AppHost.waitFor { home.heroState == 0 && home.binding.secondRow.childCount > 0 })
        // Extra time after readiness, so the home button's focus request has run before a test
        // presses keys.
        AppHost.waitFor(1000) { false }
        return home
    }

    /** Opens a tab of the home through its nav [button] and waits for the tab's fragment, added under [tag]. */
    private fun <T : Fragment> tab(home: HomeTvFragment, button: View, tag: String): T {
        button.performClick()
        lateinit var fragment: T
        @Suppress("UNCHECKED_CAST")
        assertTrue(AppHost.waitFor { (home.childFragmentManager.findFragmentByTag(tag) as T?)?.also { fragment = it }?.view != null })
        return fragment
    }

    /**
     * Only laid-out children are read, so titles of cards not yet bound in a row are absent.
     */
    private fun titles(row: RecyclerView) = (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.txt_title).text.toString() }

    /** A remote's key press, delivered to the focused window as the system delivers it. */
    private fun press(activity: Activity, keyCode: Int) {
        val root = activity.window.decorView.viewRootImpl
        // The window is marked focused first, because key events are delivered to a focused
        // window.
        Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        val time = SystemClock.uptimeMillis()
        // A down and an up event at the same time with repeat count 0 make one short press.
        root.dispatchInputEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0))
        root.dispatchInputEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0))
        // Lets focus moves and row scrolling run before the caller reads focus.
        AppHost.waitFor(300) { false }
    }

    /** The server sheet of the first card's first episode, in [language]. */
    private fun serverSheet(language: AppLanguage): ServerSelectionSheet {
        Prefs.init(app)
        Prefs.language = language
        home().binding.secondRow.getChildAt(0).performClick()
        val details = AppHost.launch(AppHost.nextStarted()!!) as TvDetailsActivity
        assertTrue(AppHost.waitFor { details.binding.episodesList.childCount > 0 })
        // The episode card inside the row item takes the click that opens the server sheet.
        details.binding.episodesList.getChildAt(0).findViewById<View>(R.id.episode_card).performClick()
        lateinit var sheet: ServerSelectionSheet
        assertTrue(AppHost.waitFor {
            // The sheet must be the only fragment on the details screen, and its list of subtitled
            // servers must be bound.
            sheet = details.supportFragmentManager.fragments.single() as ServerSelectionSheet
            sheet.view != null && sheet.binding.rvServersSub.childCount > 0
        })
        return sheet
    }

    private fun focused(activity: Activity): View? = activity.window.decorView.findFocus()

    @Test
    fun startOnATvReachesTheTvHomeAndItsRowsFillFromTheServer() {
        AppHost.launch(Intent(app, SplashActivity::class.java))
        val next = AppHost.nextStarted()!!
        // On a TV the splash routes straight to TvHomeActivity, with no welcome or gate screen in
        // between.
        assertEquals(TvHomeActivity::class.java.name, next.component!!.className)
        val activity = AppHost.launch(next) as TvHomeActivity
        val home = activity.supportFragmentManager.fragments.single() as HomeTvFragment
        assertTrue(AppHost.waitFor { home.binding.secondRow.childCount > 0 && home.binding.thirdRow.childCount > 0 })
        assertEquals("Sky Garden", titles(home.binding.secondRow).first())
        assertEquals(listOf("Iron Tea"), titles(home.binding.thirdRow))
        // After loading, focus rests on the home nav button.
        assertEquals(home.binding.btnNavHome, focused(activity))
    }

    @Test
    fun dpadMovesFocusAlongARowStopsAtItsEndAndGoesDownToTheNextRow() {
        val home = home()
        val activity = home.requireActivity()
        val row = home.binding.secondRow
        // The splash overlay takes the remote's keys until it has faded out.
        assertTrue(AppHost.waitFor { activity.findViewById<View>(R.id.splashLayout).visibility == View.GONE })
        row.getChildAt(0).requestFocus()
        // The row scrolls the focused card into place before the next press.
        AppHost.waitFor(500) { false }
        // Three right presses over a row whose last card is at position 2: 0 goes to 1, 1 goes to
        // 2, and 2 stays 2 because focus stops at the row's end.
        val positions = (1..3).map {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            // The adapter position of the holder containing the focused view, or null if focus has
            // left the row.
            row.findContainingViewHolder(focused(activity)!!)?.bindingAdapterPosition
        }
        assertEquals(listOf(1, 2, 2), positions)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // Down from the second row lands on a card whose parent is the third row.
        assertEquals(home.binding.thirdRow, focused(activity)!!.parent)
    }

    @Test
    fun aCardOpensTvDetailsWithItsEpisodes() {
        home().binding.secondRow.getChildAt(0).performClick()
        val details = AppHost.launch(AppHost.nextStarted()!!) as TvDetailsActivity
        // Sky Garden has three episodes, and the first card shows the first episode's title.
        assertTrue(AppHost.waitFor { details.binding.episodesList.adapter?.itemCount == 3 })
        assertEquals("Sky Garden", details.binding.titleText.text.toString())
        val first = details.binding.episodesList.getChildAt(0)
        assertEquals("The First Island", first.findViewById<TextView>(R.id.episode_title_label).text.toString())
    }

    @Test
    fun anEpisodeReachesThePlayerThroughTheServerSheet() {
        // A language whose servers play their own URL, with no page to sniff in a WebView.
        val sheet = serverSheet(AppLanguage.MULTILANGUAGE)
        // Clicking the first subtitled server starts PlayerActivity with that server's direct
        // video URL in VIDEO_URL.
        sheet.binding.rvServersSub.getChildAt(0).performClick()
        val player = AppHost.nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals(AppHost.baseUrl + "media/video.mp4", player.getStringExtra("VIDEO_URL"))
        assertTrue(AppHost.launch(player) is PlayerActivity)
    }

    @Test
    fun searchFindsAnItemByItsTitle() {
        val home = home()
        val search = tab<TvSearchFragment>(home, home.binding.btnNavSearch, "SEARCH_TAG")
        search.binding.tvSearchQuery.setText("iron")
        // The adapter's list is polled until it holds only Iron Tea, the one title matching
        // "iron".
        assertTrue(AppHost.waitFor { search.searchAdapter.currentList.map { it.title } == listOf("Iron Tea") })
        assertEquals(app.getString(R.string.search_results, "iron"), search.binding.tvResultsTitle.text.toString())
        // While the search tab shows, the main scroll view is hidden.
        assertEquals(View.GONE, home.binding.mainScrollView.visibility)
    }

    @Test
    fun theScheduleTabOpensTheSchedule() {
        val home = home()
        val schedule = tab<ScheduleFragment>(home, home.binding.btnNavSchedule, "SCHED_TAG")
        assertEquals(app.getString(R.string.title_schedule), schedule.binding.tvBannerTitle.text.toString())
        assertEquals(View.VISIBLE, home.binding.scheduleFragmentContainer.visibility)
        assertEquals(View.GONE, home.binding.mainScrollView.visibility)
    }

    @Test
    fun subtitleSettingsFromTheMoreTabAreSavedOnlyByTheSaveButton() {
        val home = home()
        tab<MoreFragment2>(home, home.binding.btnNavConfig, "MORE_TAG")
        home.requireView().findViewById<View>(R.id.btnSettings).performClick()
        val settings = AppHost.launch(AppHost.nextStarted()!!) as TvSettingsActivity
        settings.findViewById<View>(R.id.btnSubtitleConfig).performClick()
        val subtitles = AppHost.launch(AppHost.nextStarted()!!) as TvSubtitleSettingsActivity
        subtitles.binding.brightnessSeek.requestFocus()
        // One right press on the focused seek bar and then nextButton store the size 0.0533.
        press(subtitles, KeyEvent.KEYCODE_DPAD_RIGHT)
        subtitles.binding.nextButton.performClick()
        assertEquals(0.0533f, Prefs.getSubtitleFontSize(), 0.0001f)
        // A typed colour moves the hue bar to its hue and stays as typed.
        subtitles.binding.urlInput.setText("408040")
        // Hex 408040 is red 64, green 128, blue 64. Green is highest and red equals blue, so the
        // hue is 120 degrees and trebleSeek moves to 120.
        assertEquals(120, subtitles.binding.trebleSeek.progress)
        subtitles.binding.speedButton.performClick()
        // speedButton saves a size of 0.058, the colour with a '#' prefix and a 250 ms delay, then
        // finishes the screen.
        assertEquals(0.058f, Prefs.getSubtitleFontSize(), 0.0001f)
        assertEquals("#408040", Prefs.getSubtitleFontColor())
        assertEquals(250L, Prefs.getSubtitleDelay())
        assertTrue(subtitles.isFinishing)
    }

    @Test
    fun theMoreTabsAccountButtonSignsInByQrCodeAndSignsOutAfterItsConfirm() {
        val auth = FirebaseAuth.getInstance()
        // The address is unique on every run, because account creation fails for an address that
        // is already registered.
        val email = "tv${System.nanoTime()}@gmail.com"
        auth.createUserWithEmailAndPassword(email, "secret1")
        // Signing out leaves the account in place with no current user, so the QR flow has to sign
        // it in.
        auth.signOut()
        val home = home()
        val more = tab<MoreFragment2>(home, home.binding.btnNavConfig, "MORE_TAG")
        more.binding!!.btnLoginAction.performClick()
        val qr = AppHost.launch(AppHost.nextStarted()!!) as TvAuthQrActivity
        // The phone writes the account under the code that the QR shows.
        FirebaseDatabase.getInstance().getReference("tv_auth").child(qr.findViewById<TextView>(R.id.sessionCode).text.toString())
            .setValue(mapOf("wapp_email" to email, "wapp_password" to "secret1"))
        assertTrue(AppHost.waitFor { qr.isFinishing })
        // A failed device registration signs the account out again.
        assertEquals(email, auth.currentUser?.email)
        // Once signed in, the button reads as sign-out. Clicking it opens a dialog whose confirm
        // button completes the sign-out.
        assertTrue(AppHost.waitFor { more.binding!!.btnLoginAction.text == app.getString(R.string.more_sync_logout) })
        more.binding!!.btnLoginAction.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(AppHost.waitFor { auth.currentUser == null })
    }

    @Test
    fun inHindiTheServerSheetListsTheEpisodesServers() {
        val sheet = serverSheet(AppLanguage.HINDI)
        // In Hindi the sheet lists exactly one server, whose URL is the served video.
        assertEquals(listOf(AppHost.baseUrl + "media/video.mp4"), sheet.adapterSub.servers.map { it.url })
    }

    @Test
    fun theMoreTabsVersionButtonOffersTheReleaseWhoseInstallDownloadsThePackageForTheInstaller() = LoopbackSite("raw.githubusercontent.com").use {
        val home = home()
        tab<MoreFragment2>(home, home.binding.btnNavConfig, "MORE_TAG").binding!!.btnVersion.root.performClick()
        // The version button checks for a release. The alert titled with 1.6.6 appears once the
        // check has returned.
        assertTrue(AppHost.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.update_available_title, "1.6.6"), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // Started activities are polled until one carries the package-archive MIME type, which is
        // the installer handoff after the download.
        assertTrue(AppHost.waitFor { install = shadowOf(app).nextStartedActivity; install?.type == "application/vnd.android.package-archive" })
        assertEquals(Intent.ACTION_VIEW, install!!.action)
    }

    @Test
    fun afterAnAniListSignInReplacesTheHomeTheNewHomesNavBarTakesFocus() {
        val old = home()
        val activity = old.requireActivity() as TvHomeActivity
        // The browser hands the AniList sign-in back to the running home.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("wapp://auth#access_token=t")))
        lateinit var home: HomeTvFragment
        assertTrue(AppHost.waitFor {
            // The container's home is replaced, and the loop waits for a different instance that
            // has finished loading.
            home = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeTvFragment
            home !== old && home.heroState == 0 && home.binding.secondRow.childCount > 0
        })
        // The replaced home's nav bar must accept a focus request and hold focus.
        home.binding.btnNavSearch.requestFocus()
        assertEquals(home.binding.btnNavSearch, focused(activity))
    }
}
