/*
 * Runs the player as the detail screen starts it. The detail screen is launched for sky-garden and
 * openEpisode is called, and the intent that call starts is built and set up as PlayerActivity.
 * Before each test, the host's base URL property is pointed at Relay, a loopback proxy that
 * records each request's head, so tests can check the paths and headers the player sent. Every
 * overridden system property keeps its earlier value and gets it back after AppHost closes. One
 * test drives the transcription client on its own, against a bare socket that sends a cut-off
 * body.
 */
package com.belvidor.akiyama.ui.activities.player

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.DeepgramClient
import app.ui.listeners.SubtitleCue
import app.ui.listeners.transcribeChunk
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.plugins.PluginsActivity
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The player as the detail screen starts it (English v2: the stand-in's server answer carries the
 * URL, a Referer header, the WebVTT subtitle and the skip ranges), playing the stand-in's media
 * through a loopback relay that keeps the requests it passes on.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the earlier values of overridden properties by name. getOrPut keeps only the first
     * value, so repeated overrides still restore the real one.
     */
    private val saved = mutableMapOf<String, String?>()

    @Before
    fun host() {
        AppHost.start()
        // Set after AppHost.start, so API requests go through the relay, which forwards them to
        // AppHost.baseUrl.
        setProperty("akiyama.baseUrl", Relay.base)
        Prefs.language = AppLanguage.ENGLISH_V2
    }

    @After
    fun restore() {
        AppHost.closeAll()
        // Puts each overridden property back to the value recorded before its first override.
        saved.forEach { (key, value) -> System.setProperty(key, value!!) }
    }

    private fun setProperty(key: String, value: String) {
        saved.getOrPut(key) { System.getProperty(key) }
        System.setProperty(key, value)
    }

    /**
     * Kept so a test can read the detail screen's view model after the player has run.
     */
    private lateinit var detail: DetailActivity

    /**
     * The intent the detail screen starts the player with for an episode of Sky Garden (the first unless given)
     * (openEpisode is what a tap on the episode reaches).
     */
    private fun fromDetail(episode: Int = 0): Intent {
        detail = AppHost.launch(Intent(app, DetailActivity::class.java)
            .putExtra("anime-parcelable", Anime(id = "sky-garden", title = "Sky Garden"))) as DetailActivity
        // openEpisode needs the episode list, which fills in asynchronously.
        assertTrue(AppHost.waitFor { detail.episodes.isNotEmpty() })
        detail.openEpisode(detail.episodes[episode])
        // The player's start is recorded, not performed, and play builds it.
        return AppHost.nextStarted()!!
    }

    private fun play(intent: Intent): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()

    /**
     * Every media URL the player should use goes through the relay's base.
     */
    private val media = Relay.base + "media/"

    @Test
    fun playsTheEpisodeWithTheHeadersAndSubtitleTheDetailScreenHandsOver() {
        val intent = fromDetail()
        // VIDEO_HEADERS carries the headers as a JSON object, and its Referer equals the relay's
        // base.
        assertEquals("{\"Referer\":\"${Relay.base}\"}", intent.getStringExtra("VIDEO_HEADERS"))
        val player = play(intent).get()
        val exo = player.player!!
        // A text track group shows that the WebVTT sidecar became part of the playing item.
        assertTrue(AppHost.waitFor { exo.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT } })
        val item = exo.currentMediaItem!!.localConfiguration!!
        assertEquals(media + "video.m3u8", item.uri.toString())
        val subtitle = item.subtitleConfigurations.single()
        assertEquals(media + "subtitle.vtt", subtitle.uri.toString())
        assertEquals(MimeTypes.TEXT_VTT, subtitle.mimeType)
        assertEquals("en", subtitle.language)
        // The subtitle was read and is a text track of the playing item.
        val text = exo.currentTracks.groups.single { it.type == C.TRACK_TYPE_TEXT }
        assertEquals("en", text.getTrackFormat(0).language)
        assertTrue(Relay.requests().any { it.startsWith("GET /media/subtitle.vtt ") })
        // The stream was asked for with the header the server answer named.
        val videoRequest = Relay.requests().first { it.startsWith("GET /media/video.m3u8 ") }
        // Matching between CRLFs with ignoreCase makes the header name's case irrelevant. The
        // message argument prints the whole request if the match fails.
        assertTrue(videoRequest, videoRequest.contains("\r\nReferer: ${Relay.base}\r\n", ignoreCase = true))
    }

    @Test
    fun theSkipRangesTheDetailScreenSendsShowTheSkipButtonWhenTheSkipTimeServiceHasNone() {
        val intent = fromDetail()
        AnimeMasterFetcher.toString() // reads its host once: not while that host is down
        // Moves the skip-time service to a local port, so the ranges checked next come from the
        // intent.
        setProperty("akiyama.anilistUrl", "http://127.0.0.1:1/meta")
        val player = play(intent).get()
        // The ranges are in milliseconds: intro 0 to 1_000 and outro 1_000 to 2_000.
        assertEquals(listOf(0L, 1_000L, 1_000L, 2_000L), listOf(player.introStart, player.introEnd, player.outroStart, player.outroEnd))
        val skip = player.skipView!!
        assertTrue(AppHost.waitFor { skip.visibility == View.VISIBLE })
        skip.performClick()
        // A skip from inside the intro must land at or past introEnd, 1_000.
        assertTrue(player.player!!.currentPosition >= 1_000L)
    }

    @Test
    fun leavingThePlayerSavesTheProgressOfTheEpisode() {
        val controller = play(fromDetail())
        val exo = controller.get().player!!
        // Lets playback pass 500 so the saved position is not zero.
        assertTrue(AppHost.waitFor { exo.currentPosition >= 500L })
        controller.pause()
        // Read after pause, so this is the exact position the save must hold.
        val position = exo.currentPosition
        assertTrue(AppHost.waitFor { WatchProgressManager.getProgressList(app).isNotEmpty() })
        val progress = WatchProgressManager.getProgressList(app).single()
        assertEquals("sky-garden", progress.animeId)
        assertEquals("1", progress.episodeTitle)
        assertEquals("sky-garden-ep-1", progress.episodeUrl)
        assertEquals(position, progress.lastPosition)
        // totalDuration is the media's length of 2_000.
        assertEquals(2_000L, progress.totalDuration)
    }

    @Test
    fun theContinueWatchingCardResumesTheSavedEpisodeWhereItWasLeft() {
        // Index 1 is episode 2, so the resumed id below must be sky-garden-ep-2.
        val left = play(fromDetail(1))
        val exo = left.get().player!!
        assertTrue(AppHost.waitFor { exo.currentPosition >= 1_000L })
        left.pause()
        assertTrue(AppHost.waitFor { WatchProgressManager.getProgressList(app).isNotEmpty() })
        // Destroyed so that no player is left running when home launches.
        left.stop().destroy()
        val saved = WatchProgressManager.getProgressList(app).single().lastPosition
        Prefs.setLastAdWatchedTimestamp(System.currentTimeMillis())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        // last() takes the newest child of the nav host as the home fragment.
        val home = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as HomeFragment
        val cards = home.binding!!.continueWatchingList
        assertTrue(AppHost.waitFor { cards.childCount == 1 })
        // A long press asks before removing it; Cancel keeps the card.
        cards.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        // After Cancel, the saved entry is still there.
        assertEquals(1, WatchProgressManager.getProgressList(app).size)
        cards.getChildAt(0).performClick()
        // Allows up to 60_000 for the start the card triggers.
        val intent = AppHost.nextStarted(60_000)!!
        assertEquals("sky-garden-ep-2", intent.getStringExtra("EPISODE_ID"))
        val resumed = play(intent).get().player!!
        assertTrue(AppHost.waitFor { resumed.playbackState == Player.STATE_READY })
        // The resume must fall within one second after the saved position, at or past it and below
        // saved + 1_000.
        assertTrue("${resumed.currentPosition} vs $saved", resumed.currentPosition in saved until saved + 1_000L)
    }

    @Test
    fun theSavedPlaceOfAnEpisodeIsNotWhereTheNextEpisodeOfTheSeasonStarts() {
        val intent = fromDetail()
        // Saves 1_500 under the same episode URL but for the title "Sky Garden 2 - 5", then plays
        // with the title "Sky Garden 2 - 6".
        WatchProgressManager.saveProgress(app, "sky-garden", "Sky Garden", "Sky Garden 2 - 5", "", 1_500L, 2_000L, "sky-garden-ep-1")
        val exo = play(intent.putExtra("EPISODE_TITLE", "Sky Garden 2 - 6")).get().player!!
        assertTrue(AppHost.waitFor { exo.playbackState == Player.STATE_READY })
        // Playback must start before 1_500, so a place saved under a different title is not
        // applied.
        assertTrue("${exo.currentPosition}", exo.currentPosition < 1_500L)
    }

    @Test
    fun thePlayPauseControlAndTheSpeedBarOfTheSettingsPanelDriveThePlayer() {
        val player = play(fromDetail()).get()
        val exo = player.player!!
        assertTrue(AppHost.waitFor { exo.isPlaying })
        val playPause = player.controlsView!!.findViewById<View>(R.id.play_pause_container)
        playPause.performClick()
        // playWhenReady is checked rather than isPlaying, since it reflects the toggle's request
        // directly.
        assertTrue(AppHost.waitFor { !exo.playWhenReady })
        playPause.performClick()
        assertTrue(AppHost.waitFor { exo.playWhenReady })
        player.controlsView!!.findViewById<View>(R.id.exo_settings).performClick()
        // Setting progress runs the bar's listener, and step 4 must give a speed of 1.5.
        player.findViewById<android.widget.SeekBar>(R.id.seekBarSpeed).progress = 4
        assertEquals(1.5f, exo.playbackParameters.speed)
    }

    @Test
    fun anEpisodePlayedToTheEndIsMarkedWatchedWhereTheDetailScreenLooks() {
        play(fromDetail())
        // Asks the view model to reload on each poll and ends once the watched list is exactly
        // episode 1.
        assertTrue(AppHost.waitFor {
            detail.viewModel.loadWatchedEpisodes("sky-garden")
            detail.viewModel.watchedEpisodesLive.value == listOf("1")
        })
    }

    @Test
    fun nextEpisodeLoadsTheNextOneFromItsServerPassingOverTheFiller() {
        val player = play(fromDetail()).get()
        // The filler list of the show (episode 2) is skipped, as the default setting says.
        assertTrue(AppHost.waitFor { player.fillerEpisodes == listOf(2) })
        player.controlsView!!.findViewById<View>(R.id.btn_next_episode).performClick()
        assertTrue(AppHost.waitFor { player.episodeId == "sky-garden-ep-3" && player.player?.currentMediaItem != null })
        assertEquals("3", player.controlsView!!.findViewById<TextView>(R.id.tv_player_episode_number).text.toString())
        assertEquals("Wind Over Roots", player.episodeTitle)
        val item = player.player!!.currentMediaItem!!.localConfiguration!!
        assertEquals(media + "video.m3u8", item.uri.toString())
        assertEquals(media + "subtitle.vtt", item.subtitleConfigurations.single().uri.toString())
        // The next episode's source must have been fetched from the en2 server endpoint for ep-3.
        assertTrue(Relay.requests().any { it.startsWith("GET /api/v1/en2/server/sky-garden-ep-3 ") })
    }

    @Test
    fun aUrlThatFailsShowsTheFailureAndOffersAnotherServer() {
        // Replaces the URL with a media path that must fail to play.
        val intent = fromDetail().putExtra("VIDEO_URL", media + "gone.mp4")
        val player = play(intent).get()
        val failure = player.getString(R.string.app_error_has_occurred)
        // Allows up to 60_000 for the failure toast.
        assertTrue(AppHost.waitFor(60_000) { ShadowToast.getTextOfLatestToast() == failure })
        val controls = player.controlsView!!
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.server_list_container).visibility)
        val servers = controls.findViewById<RecyclerView>(R.id.rv_servers_in_controls)
        assertTrue(AppHost.waitFor { servers.findViewHolderForAdapterPosition(0) != null })
        val row = servers.findViewHolderForAdapterPosition(0)!!.itemView
        // The first server row is Subtitled, and choosing it must load video.m3u8.
        assertEquals("Subtitled", row.findViewById<TextView>(R.id.tvServerName).text.toString())
        row.performClick()
        assertTrue(AppHost.waitFor {
            player.player?.currentMediaItem?.localConfiguration?.uri.toString() == media + "video.m3u8"
        })
    }

    @Test
    fun aTranscriptAnswerCutOffInItsBodyEndsTheChunkWithNoCues() {
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Reads the request once, then declares a Content-Length of 100 but sends only a few body
        // bytes before closing.
        thread { server.accept().use { it.getInputStream().read(ByteArray(1 shl 16)); it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"res".toByteArray()) } }
        val url = System.getProperty("akiyama.deepgramUrl")
        // The transcription client takes its URL from this property, and the old value comes back
        // in finally.
        System.setProperty("akiyama.deepgramUrl", "http://127.0.0.1:${server.localPort}/v1/listen")
        try {
            // Runs on its own thread so get() can stop waiting after 20 seconds. The cut-off body
            // must yield an empty list rather than an exception or a hang.
            val chunk = Executors.newSingleThreadExecutor().submit<List<SubtitleCue>> { runBlocking { transcribeChunk(ByteArray(32), DeepgramClient("dg-key-123"), 0) } }
            assertEquals(emptyList<SubtitleCue>(), chunk.get(20, TimeUnit.SECONDS))
        } finally {
            System.setProperty("akiyama.deepgramUrl", url)
            server.close()
        }
    }

    @Test
    fun theAiSubtitleToggleShowsTheTranscriptOfThePlayingAudioAndClearsItWhenTurnedOff() {
        val plugins = AppHost.launch(Intent(app, PluginsActivity::class.java)) as PluginsActivity
        plugins.binding.etDeepgram.setText("dg-key-123")
        // The action button stores the key typed into the Deepgram field.
        plugins.binding.ibAction.performClick()
        // The machine's ffmpeg cuts nothing from the start of an HLS playlist, so an MP4 answer plays.
        Prefs.language = AppLanguage.HINDI
        val player = play(fromDetail()).get()
        val exo = player.player!!
        assertTrue(AppHost.waitFor { exo.isPlaying })
        val toggle = player.controlsView!!.findViewById<View>(R.id.btn_ai_subs_toggle)
        toggle.performClick()
        assertEquals(player.getString(R.string.ai_subtitles_on), ShadowToast.getTextOfLatestToast())
        // Playback goes on at once (the episode is shorter than the buffer the transcription waits
        // for); the user pauses to read.
        shadowOf(Looper.getMainLooper()).idle()
        player.controlsView!!.findViewById<View>(R.id.play_pause_container).performClick()
        val view = player.findViewById<SubtitleView>(R.id.manualCustomSubtitle)
        // SubtitleView keeps its cues in a private field, read here by reflection as plain text.
        val shown = { ReflectionHelpers.getField<List<Cue>>(view, "cues").map { it.text.toString() } }
        // The rest of the two-second episode's audio reaches the stand-in, which hears a word a second.
        assertTrue(AppHost.waitFor { shown() == listOf("word1 word2") })
        assertTrue(view.isShown && view.height > 0)
        // Only the player and the transcriber, which both ask for the stream's metadata, read the
        // episode: the switch doesn't read it whole as a subtitle file.
        assertTrue(Relay.requests().filter { it.startsWith("GET /media/video.mp4 ") }.all { it.contains("\r\nIcy-MetaData: 1") })

        toggle.performClick()
        assertEquals(player.getString(R.string.ai_subtitles_off), ShadowToast.getTextOfLatestToast())
        // Waits a full second for any late cue before checking that the view is empty.
        AppHost.waitFor(1_000) { false }
        assertEquals(emptyList<String>(), shown())
    }
}

/** A loopback relay in front of the API stand-in that keeps the requests it passes on. */
private object Relay {
    /**
     * A StringBuffer, whose methods are synchronized, because several pump threads append to it at
     * once.
     */
    private val log = StringBuffer()

    /**
     * Lazy, so the first read opens the server socket and its accept loop once per process,
     * pointed at AppHost.baseUrl.
     */
    val base: String by lazy {
        val target = URI(AppHost.baseUrl)
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                val client = server.accept()
                // Opens one upstream socket per client, with one thread for each direction; only
                // the bytes going upstream are logged.
                val upstream = Socket(target.host, target.port)
                thread(isDaemon = true) { pump(client, upstream, log) }
                thread(isDaemon = true) { pump(upstream, client, null) }
            }
        }
        "http://127.0.0.1:${server.localPort}/"
    }

    /** Each request passed on so far: its request line and headers. */
    fun requests(): List<String> = log.toString().split("\r\n\r\n").map { it.substring(maxOf(0, it.indexOf("GET "))) }

    /**
     * Copies until end of stream or an error, then shuts the output of the other socket, so its
     * peer sees the end while the reverse pump keeps running.
     */
    private fun pump(from: Socket, to: Socket, log: StringBuffer?) {
        runCatching {
            val buffer = ByteArray(16_384)
            while (true) {
                val n = from.getInputStream().read(buffer)
                if (n < 0) break
                // ISO_8859_1 maps each byte to one char, so arbitrary bytes enter the log without
                // loss.
                log?.append(String(buffer, 0, n, Charsets.ISO_8859_1))
                to.getOutputStream().write(buffer, 0, n)
            }
        }
        // Wrapped in runCatching because the other socket may already be closed.
        runCatching { to.shutdownOutput() }
    }
}
