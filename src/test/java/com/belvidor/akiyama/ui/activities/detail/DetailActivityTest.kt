/*
 * Drives DetailActivity with the same intent extra the home screen uses and checks it against the
 * test API. The checks cover the description, episodes and favourite state, episode taps that
 * resolve a server into a PlayerActivity intent, and server fallback. They also cover HLS playback
 * and failure, downloads behind an ad prompt, external-player mode, sync, the selection modes, the
 * empty state and the ad shown on every fifth open. Which server path an episode takes depends on
 * Prefs.language, which tests set before opening the screen. Started activities and services are
 * read as intents, and only some are launched.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import download.DownloadRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The detail screen, opened with the intent HomeFragment.openDetail builds, on the API stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /**
     * Opens the screen for an anime and returns once the description no longer shows the loading
     * text, so callers start from loaded data.
     */
    private fun open(id: String, title: String): DetailActivity {
        val anime = Anime(id = id, title = title, image = "${AppHost.baseUrl}img/$id.png", type = MainScreenContentType.Anime.name)
        val intent = Intent(app, DetailActivity::class.java).putExtra("anime-parcelable", anime)
        val detail = AppHost.launch(intent) as DetailActivity
        // Waits for the description text to change from the loading_2 string.
        assertTrue(AppHost.waitFor { detail.binding.detailText.text != detail.getString(R.string.loading_2) })
        return detail
    }

    private fun row(list: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        // Waits until the row at this adapter position has a view holder, since rows appear only
        // after layout.
        assertTrue(AppHost.waitFor { holder = list.findViewHolderForAdapterPosition(position); holder != null })
        return holder!!.itemView
    }

    /**
     * Returns 0 while the episode list has no adapter yet.
     */
    private fun episodes(detail: DetailActivity) = detail.binding.primaryList.adapter?.itemCount ?: 0

    @Test
    fun showsTheAnimeWithItsEpisodesAndKeepsAFavourite() {
        val detail = open("sky-garden", "Sky Garden")
        assertEquals("A gardener finds islands floating above the clouds.", detail.binding.detailText.text.toString())
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        // A new anime starts as not a favourite.
        assertEquals(false, detail.viewModel.favoriteStatus.value)

        detail.binding.btnFavorite.performClick()
        // Picking the "watching" status in the dialog is what stores the favourite.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.watching_container_status).performClick()
        assertTrue(AppHost.waitFor { detail.viewModel.favoriteStatus.value == true })

        // A later open of the screen reads the favourite back from storage.
        val again = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { again.viewModel.favoriteStatus.value == true })
    }

    @Test
    fun anEpisodeTapResolvesItsServerAndStartsThePlayerWithTheUrl() {
        Prefs.language = AppLanguage.HINDI
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        // Row 0 is episode 1, as the EPISODE_TITLE extra of "1" below confirms.
        row(detail.binding.primaryList, 0).performClick()

        // The player intent is only inspected here, not launched.
        val player = AppHost.nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("${AppHost.baseUrl}media/video.mp4", player.getStringExtra("VIDEO_URL"))
        // For episode 1 the EPISODE_TITLE extra is the episode number.
        assertEquals("1", player.getStringExtra("EPISODE_TITLE"))
        assertEquals("sky-garden", player.getStringExtra("ANIME_ID"))
    }

    @Test
    fun inSpanishTheServersPageIsSniffedForItsVideoAndAPageWithoutOneFails() {
        Prefs.language = AppLanguage.SPANISH
        val detail = open("sky-garden-2", "Sky Garden Season 2")
        assertTrue(AppHost.waitFor { episodes(detail) == 2 })
        // The episode's server is its host's page: the sniffer's WebView finds the video it names.
        row(detail.binding.primaryList, 0).performClick()
        val intent = AppHost.nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("${AppHost.baseUrl}media/video.mp4", intent.getStringExtra("VIDEO_URL"))

        // The player's next-episode button sniffs episode 2's page the same way.
        val player = AppHost.launch(intent) as PlayerActivity
        player.controlsView!!.findViewById<View>(R.id.btn_next_episode).performClick()
        // Done once the player has moved to episode 2 and loaded a media item.
        assertTrue(AppHost.waitFor { player.episodeId == "sky-garden-2-ep-2" && player.player?.currentMediaItem != null })
        assertEquals("${AppHost.baseUrl}media/video.mp4", player.videoUrl)

        // Iron Tea's video is taken down at its host (data.json): its page names none.
        val other = open("iron-tea", "Iron Tea")
        assertTrue(AppHost.waitFor { episodes(other) == 1 })
        row(other.binding.primaryList, 0).performClick()
        // Reads the text of the app's custom toast layout, or null when there is none.
        val failure = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.custom_toast_text)?.text?.toString() }
        // The long wait covers the time it takes to give up on the page.
        assertTrue(AppHost.waitFor(25_000) { failure() == other.getString(R.string.msg_failed_connect_server) })
        // On failure, no activity is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aServerThatGivesNoStreamIsPassedOverForTheNextOne() {
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        // Row 1 is episode 2; the first server's page gives no stream for it.
        row(detail.binding.primaryList, 1).performClick()

        // The first server's page is sniffed for a stream and gives none here; its HLS playlist
        // neighbour is played directly.
        val player = AppHost.nextStarted(40_000)!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("${AppHost.baseUrl}media/video.m3u8", player.getStringExtra("VIDEO_URL"))
        assertEquals("2", player.getStringExtra("EPISODE_TITLE"))
        // The subtitles travel as JSON in an extra, which must hold the subtitle URL.
        assertTrue(player.getStringExtra("SUBTITLES_JSON")!!.contains("${AppHost.baseUrl}media/subtitle.vtt"))
    }

    @Test
    fun anHlsEpisodePlaysThroughItsMasterPlaylistAndAMissingPlaylistShowsThePlayersFailure() {
        Prefs.language = AppLanguage.ENGLISH_V3
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        row(detail.binding.primaryList, 0).performClick()
        val intent = AppHost.nextStarted(40_000)!!
        assertEquals("${AppHost.baseUrl}media/video.m3u8", intent.getStringExtra("VIDEO_URL"))
        // The master playlist names the variant playlist, whose one segment is the 2-second MP4.
        val exo = (AppHost.launch(intent) as PlayerActivity).player!!
        assertTrue(AppHost.waitFor { exo.playbackState == Player.STATE_READY })
        // The playlist's one segment is 2 s long, so the duration is 2000 ms.
        assertEquals(2_000L, exo.duration)

        // putExtra changes the same intent, so this launch reuses every other extra with a
        // playlist URL that doesn't exist.
        val gone = AppHost.launch(intent.putExtra("VIDEO_URL", "${AppHost.baseUrl}media/gone.m3u8")) as PlayerActivity
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == gone.getString(R.string.app_error_has_occurred) })
    }

    @Test
    fun anEpisodeDownloadGoesThroughTheAdPromptAndTheServerChoice() {
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        // The download icon inside row 0 asks to download episode 1.
        row(detail.binding.primaryList, 0).findViewById<View>(R.id.ivDownloadAction).performClick()

        // An unpaid user is asked to watch an ad first; the server choice opens on its result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        val adRequest = shadowOf(detail).nextStartedActivityForResult
        assertEquals(AdVisualizerActivity::class.java.name, adRequest.intent.component!!.className)
        // Until the ad's result arrives, the server sheet must not be open.
        assertNull(detail.supportFragmentManager.findFragmentByTag("ServerSelectionBottomSheet"))
        val ad = AppHost.launch(adRequest.intent)
        assertTrue(AppHost.waitFor { ad.isFinishing })
        // The ad's result is handed back to the detail screen by hand, as Robolectric doesn't
        // deliver it.
        shadowOf(detail).receiveResult(adRequest.intent, shadowOf(ad).resultCode, shadowOf(ad).resultIntent)

        var servers: RecyclerView? = null
        // The sheet is found by tag and done once its list shows both servers.
        assertTrue(AppHost.waitFor {
            val sheet = detail.supportFragmentManager.findFragmentByTag("ServerSelectionBottomSheet") as ServerSelectionSheet?
            servers = sheet?.view?.findViewById(R.id.recyclerView)
            servers?.adapter?.itemCount == 2
        })
        // Position 1 is the HLS server.
        row(servers!!, 1).findViewById<View>(R.id.btnServer).performClick()
        // The HLS server's playlist offers its qualities; the chosen one is downloaded.
        var qualities: AlertDialog? = null
        // The quality dialog is done once its list holds one entry.
        assertTrue(AppHost.waitFor { qualities = ShadowDialog.getLatestDialog() as? AlertDialog; qualities?.listView?.adapter?.count == 1 })
        qualities!!.listView.performItemClick(null, 0, 0)

        var service: Intent? = null
        // The download is started as a service, read from the shadow's list of started services.
        assertTrue(AppHost.waitFor { service = shadowOf(app).nextStartedService; service != null })
        assertEquals(AnimeDownloadService::class.java.name, service!!.component!!.className)
        @Suppress("DEPRECATION")
        val request = service!!.getParcelableExtra<DownloadRequest>("extra_request")!!
        // The request carries the chosen quality's variant playlist, not the master playlist.
        assertEquals("${AppHost.baseUrl}media/video-360.m3u8", request.url)
        assertEquals("sky-garden-ep-1", request.episodeId)
    }

    @Test
    fun inOutsidePlayerModeAnEpisodeGoesToAnExternalPlayerWithItsServersUrl() {
        // English 3's server sheet, in its cast / external-player mode, passes over the server
        // whose page gives no stream here and hands the HLS server's own playlist, in the chosen
        // quality, to a player app; English 2 resolves its server's answer, the HLS playlist.
        for (language in listOf(AppLanguage.ENGLISH_V3, AppLanguage.ENGLISH_V2)) {
            Prefs.language = language
            val detail = open("sky-garden", "Sky Garden")
            assertTrue(AppHost.waitFor { episodes(detail) == 3 })
            detail.binding.btnOptions.performClick()
            assertEquals(View.VISIBLE, detail.binding.optionsCard.visibility)
            // The top options item turns on the external-player mode and closes the options card.
            detail.binding.optionsItemTop.performClick()
            assertTrue(AppHost.waitFor { detail.binding.optionsCard.visibility != View.VISIBLE })
            row(detail.binding.primaryList, 0).performClick()

            var qualities: AlertDialog? = null
            // Up to 40 s for the server resolution, until the one-entry quality dialog is showing.
            assertTrue(AppHost.waitFor(40_000) { qualities = ShadowDialog.getLatestDialog() as? AlertDialog; qualities?.isShowing == true && qualities?.listView?.adapter?.count == 1 })
            qualities!!.listView.performItemClick(null, 0, 0)
            val chooser = AppHost.nextStarted()!!
            // The chooser wraps an ACTION_VIEW intent whose data is the variant playlist URL.
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals("${AppHost.baseUrl}media/video-360.m3u8", view.dataString)
        }
    }

    @Test
    fun theSyncOptionRunsTheTrackerSyncAndThenReenablesItsView() {
        val detail = open("sky-garden", "Sky Garden")
        detail.binding.btnOptions.performClick()
        // The bottom options item starts the sync, which disables the toolbar container until it
        // ends.
        detail.binding.optionsItemBottom.performClick()
        assertFalse(detail.binding.toolbarContainer.isEnabled)
        assertTrue(AppHost.waitFor { detail.binding.toolbarContainer.isEnabled })
    }

    @Test
    fun theDownloadButtonOpensTheDownloadModeAfterTheAd() {
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        detail.binding.btnDownload.performClick()

        // An unpaid user watches an ad before the episodes can be downloaded in a batch.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // After the prompt, the episode selection is still off; it turns on only after the ad
        // result.
        assertEquals(false, detail.viewModel.rawSelectedLive.value)
        val adRequest = shadowOf(detail).nextStartedActivityForResult
        val ad = AppHost.launch(adRequest.intent)
        assertTrue(AppHost.waitFor { ad.isFinishing })
        shadowOf(detail).receiveResult(adRequest.intent, shadowOf(ad).resultCode, shadowOf(ad).resultIntent)
        assertTrue(AppHost.waitFor { detail.binding.secondaryToolbar.visibility == View.VISIBLE })
        // After the ad, the screen shows the secondary toolbar with the adapter in download mode.
        assertTrue(detail.adapter!!.downloadMode)
    }

    @Test
    fun theMarkWatchedButtonTurnsTheEpisodeSelectionOnAndOff() {
        val detail = open("sky-garden", "Sky Garden")
        assertTrue(AppHost.waitFor { episodes(detail) == 3 })
        // Each tap flips the adapter's selection mode, on then off.
        detail.binding.btnMarkWatched.performClick()
        assertTrue(detail.adapter!!.selectionMode)
        detail.binding.btnMarkWatched.performClick()
        assertFalse(detail.adapter!!.selectionMode)
    }

    @Test
    fun anAnimeWithoutEpisodesShowsTheEmptyState() {
        val detail = open("quiet-shore", "Quiet Shore")
        // With no episodes, the button shows the saludo text and is disabled.
        assertTrue(AppHost.waitFor { detail.binding.materialButton.text == detail.getString(R.string.saludo) })
        assertFalse(detail.binding.materialButton.isEnabled)
        assertEquals(0, episodes(detail))
        // Nor has it seasons: the section is hidden.
        assertTrue(AppHost.waitFor { detail.binding.seasonsLayout.visibility == View.GONE })
    }

    @Test
    fun everyFifthOpenOfAnUnpaidUserShowsAnAd() {
        // The first four opens start nothing.
        repeat(4) {
            open("iron-tea", "Iron Tea")
            assertNull(shadowOf(app).nextStartedActivity)
        }
        open("iron-tea", "Iron Tea")
        val ad = shadowOf(app).nextStartedActivity
        assertEquals(AdVisualizerActivity::class.java.name, ad.component!!.className)
        // The stored count reads 1 after the fifth open, not 5, so it starts over when the ad is
        // shown.
        assertEquals(1, Prefs.getDetailOpenCount())
    }
}
