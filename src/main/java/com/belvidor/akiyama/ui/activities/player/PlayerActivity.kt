/*
 * Plays one episode in a media3 ExoPlayer that reads through a caching data source, using the TV
 * (leanback) or mobile layout chosen in onCreate. onCreate copies the intent extras into fields,
 * binds controls and gesture detectors to listener classes that call back into this activity,
 * starts filler and watched-episode loading in the background, and then builds the player.
 * ProgressPoller drives updateProgress, which shows the skip button and marks completion, and
 * saveWatchHistory stores progress on pause, on release and on completion. Switching episode or
 * server releases the player and rebuilds it through initializePlayer. Subtitles come from the
 * player's text tracks, from a parsed file scheduled as player messages, or from the AI
 * transcriber.
 */
package com.belvidor.akiyama.ui.activities.player

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Rational
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.text.Cue
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.AiSubtitleManager
import app.ui.handlers2.InputClickHandler
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ActivityClickListener
import app.ui.listeners.ControllerVisibilityListener
import app.ui.listeners.DialogActionClickListener
import app.ui.listeners.LaunchCoroutineClickListener
import app.ui.listeners.OptionClickListener
import app.ui.listeners.OrientationToggleListener
import app.ui.listeners.PlayerActionClickListener
import app.ui.listeners.PlayerBackClickListener
import app.ui.listeners.PlayerOptionsListener
import app.ui.listeners.PlayerTimeBarListener
import app.ui.listeners.ResizeModeClickListener
import app.ui.listeners.SubtitleButtonClickListener
import app.ui.listeners.ViewClickListener
import app.ui.listeners.EpisodeSelectedHandler
import app.ui.listeners.FfmpegExecuteCoroutine
import app.ui.listeners.HiltBaseActivity
import app.ui.listeners.ItemClickListener
import app.ui.listeners.ItemClickListener2
import app.ui.listeners.MultiActionClickListener2
import app.ui.listeners.OverlayRevealRunnable
import app.ui.listeners.DeferredViewTask
import app.ui.listeners.PlayerCompatHelper
import app.ui.listeners.PlayerScaleListener
import app.ui.listeners.PlayerTouchListener
import app.ui.listeners.SubtitleDelayEditorListener
import app.ui.listeners.SubtitleDelayFocusListener
import app.ui.listeners.playNextEpisode
import app.ui.tasks.ActionRunnable
import app.work.tasks.DispatchRunnable
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.HindiWatchResponse
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.repositories.EpisodesRepository
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.FillerRepository
import com.belvidor.akiyama.data.repositories.WatchedRepository
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.belvidor.akiyama.databinding.ActivityPlayerBinding
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.belvidor.akiyama.databinding.CustomPlayerControlsBinding
import com.belvidor.akiyama.databinding.CustomPlayerControlsMobileBinding
import com.google.android.gms.cast.framework.CastContext
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Named

/**
 * Plays one episode from the VIDEO_URL extra with the VIDEO_HEADERS, SUBTITLES_JSON and
 * INTRO_ / OUTRO_ extras. The activity holds the player state; the helpers in this package and in
 * app.ui.listeners do the work on it.
 */
@AndroidEntryPoint
class PlayerActivity : HiltBaseActivity() {

    @Inject
    @field:Named("downloadCache")
    lateinit var downloadCache: SimpleCache

    @Inject
    @field:Named("streamingCache")
    lateinit var streamingCache: SimpleCache

    @Inject
    lateinit var watchedRepository: WatchedRepository

    @Inject
    lateinit var episodesRepository: EpisodesRepository

    @Inject
    lateinit var favoritesRepository: FavoritesRepository

    @Inject
    lateinit var fillerRepository: FillerRepository

    @Inject
    lateinit var networkDataSource: NetworkDataSource

    @Inject
    lateinit var downloadsDao: DownloadsDao

    /**
     * Set only in the mobile branch of onCreate. In TV mode it stays uninitialized, so every use
     * must sit behind a !isTvMode() check or on a mobile-only path.
     */
    lateinit var binding: ActivityPlayerMobileBinding

    var player: ExoPlayer? = null
    var playerView: PlayerView? = null
    var controlsView: View? = null
    /**
     * Mirrors the last state passed to onPlaybackStateChanged.
     */
    var playerState = Player.STATE_IDLE
    var currentPlaybackPosition: Boolean? = null
    var pausedByUser = false
    var pendingPlay = false
    var isTransitioning = false
    var lastSourceUrl: String? = null

    // Episode and show
    var videoUrl: String? = null
    var episodeId: String? = null
    var episodeNumber: String? = null
    var episodeTitle: String? = null
    var episodeImage: String? = null
    var animeId: String? = null
    var animeTitle: String? = null
    var aniListMediaId: String? = null
    var serverTitle: String? = null
    /**
     * playResolvedEpisode stores the chosen server's index here, or 0 when that server is not in
     * the list.
     */
    var selectedServerIndex = -1
    var preferredAudio: String? = null
    var isDownloadedEpisode = false
    var episodes: List<Episode>? = null
    var episodeAdapter: EpisodeViewHolder? = null
    var fillerEpisodes: List<Int> = emptyList()
    var watchedEpisodes: Collection<String> = emptySet()
    /**
     * Page size of the episode drawer: each range shows at most this many episodes.
     */
    var rangeOffset = 50
    /**
     * Zero-based page index into the episode list, counted in units of rangeOffset.
     */
    var selectedRangeIndex = 0
    var selectedMenuItemId = 0
    /**
     * Set once per episode, at the 90 % mark or at the end, and cleared by playEpisode for the
     * next episode.
     */
    var episodeCompleted = false
    var nextEpisodeRequested = false

    // Skip intro / outro, in ms; -1 when there is no range
    var introStart = -1L
    var introEnd = -1L
    var outroStart = -1L
    var outroEnd = -1L
    var introSkipped = false
    var outroSkipped = false
    /**
     * Gates the skip button as a whole; updateProgress also needs the position to be inside a
     * range.
     */
    var skipUiShown = false
    var skipView: View? = null
    /**
     * True when either range has a start; only the starts are checked, so a range with a start but
     * no usable end still counts.
     */
    val hasSkipMarkers: Boolean
        get() = introStart >= 0 || outroStart >= 0

    // Subtitles
    var subtitlesEnabled = true
    var captionsEnabled = true
    var subtitlesVisible = true
    var subtitlesSuppressed = false
    var isLoopEnabled = false
    var isAutoAdvance = true
    var useExternalSubtitles = false
    var externalSubtitles: List<Subtitle>? = null
    var subtitleUrl: String? = null
    var currentLanguage: String? = null
    /**
     * Offset in milliseconds, positive or negative, loaded from and saved to Prefs, and shown in
     * seconds in the delay editor.
     */
    var subtitleDelayMs = 0L
    var isEditingSubtitleDelay = false
    var aiSubtitlesActive = false
    var aiSubtitleController: AiSubtitleManager? = null

    // Gestures and overlays
    lateinit var gestureDetector: GestureDetector
    lateinit var scaleGestureDetector: ScaleGestureDetector
    lateinit var audioManager: AudioManager
    var gestureMode = 0
    var volumeLevel = -1f
    var brightness = -1f
    var brightnessOverlay: View? = null
    var brightnessBar: ProgressBar? = null
    var isLocked = false
    var lockModeEnabled = true
    var seekOffset = 0
    var lastDirection = 0
    var seekTarget = -1L
    var lastSeekTime = 0L
    var seekStep = 0
    var leftOverlay: View? = null
    var rightOverlay: View? = null
    var leftLongPressActive = false
    var rightLongPressActive = false
    var speedBoostActive = false
    var isRewinding = false
    var isForwardSeeking = false
    var rewindOverlay: View? = null
    var forwardOverlay: View? = null
    var seekHintOverlay: View? = null
    var firstOverlay: View? = null
    var secondOverlay: View? = null
    var firstCount = 0
    var secondCount = 0
    var lastTime = -1L
    var overlayView: View? = null
    var overlayStartValue = -1f
    var feedbackView: View? = null
    var zoomScale = 1f
    /**
     * Persisted by onResizeModeChanged and applied to the view each time a player is built.
     */
    var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    var isHlsAutoQuality = true
    var isCurrentlyInChunks = true

    /**
     * Each group of callbacks gets its own main-thread handler so it can be cancelled alone;
     * removing the progress poller leaves the hide timer untouched.
     */
    val handler = Handler(Looper.getMainLooper())
    val hideHandler = Handler(Looper.getMainLooper())
    val longPressHandler = Handler(Looper.getMainLooper())
    val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Posted to progressHandler while a player exists; onStop removes it and onStart posts it
     * again.
     */
    private val progressPoller = ProgressPoller(this)
    /**
     * Hides the controller; resetControlsTimer reposts it so that it fires 3 s after the last
     * reset.
     */
    private val controlsHideRunnable = Runnable { playerView?.hideController() }

    /**
     * Reruns prepareSkipButtons, which rereads the ranges from the extras and reinstalls the skip
     * click listener.
     */
    val hideSkipRunnable = Runnable { prepareSkipButtons() }
    val hideRewindRunnable = Runnable {
        rewindOverlay?.visibility = View.GONE
    }

    /** While the left side is held, steps back one second every 300 ms. */
    val longPressRunnable: Runnable = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!leftLongPressActive) return
            // Clamped at 0, so from 700 ms the step lands on 0 rather than on a negative position.
            p.seekTo((p.currentPosition - 1_000L).coerceAtLeast(0L))
            // Reposts itself; the chain ends only when leftLongPressActive turns false, the player
            // is gone, or onDestroy clears the handler.
            longPressHandler.postDelayed(this, 300L)
        }
    }

    private var receiver: PlayerReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val extras = intent
        videoUrl = extras.getStringExtra("VIDEO_URL")
        animeId = extras.getStringExtra("ANIME_ID")
        animeTitle = extras.getStringExtra("ANIME_TITLE")
        aniListMediaId = extras.getStringExtra("ANILIST_ID")
        episodeId = extras.getStringExtra("EPISODE_ID")
        // EPISODE_TITLE carries the episode's number label and EPISODE_NAME its title, as
        // newInstance writes them.
        episodeNumber = extras.getStringExtra("EPISODE_TITLE")
        episodeTitle = extras.getStringExtra("EPISODE_NAME")
        episodeImage = extras.getStringExtra("ANIME_IMAGE")
        serverTitle = extras.getStringExtra("SELECTED_SERVER_TYPE")
        // Reads the static list the launching screen filled; this must happen before
        // setupEpisodeDrawer builds its adapter from it.
        episodes = episodeQueue
        if (extras.getBooleanExtra("LAUNCH_FULLSCREEN", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        // The TV branch sets only playerView and skipView, while the mobile branch also sets
        // binding, the gesture overlays and the episode drawer.
        if (isTvMode()) {
            val tvBinding = ActivityPlayerBinding.inflate(layoutInflater)
            setContentView(tvBinding.root)
            playerView = tvBinding.playerView
            skipView = tvBinding.btnSkip
        } else {
            binding = ActivityPlayerMobileBinding.inflate(layoutInflater)
            setContentView(binding.root)
            playerView = binding.playerView
            brightnessOverlay = binding.brightnessContainer
            brightnessBar = binding.brightnessProgress
            leftOverlay = findViewById(R.id.leftOverlay)
            rightOverlay = findViewById(R.id.rightOverlay)
            binding.subtitleDelayInput.setOnEditorActionListener(SubtitleDelayEditorListener(binding, this))
            binding.subtitleDelayInput.onFocusChangeListener = SubtitleDelayFocusListener(binding, this)
            setupEpisodeDrawer()
        }
        // Both branches set playerView, so the non-null assertion holds.
        val view = playerView!!
        controlsView = view.findViewById(R.id.exo_controller)
        // Runs before prepareSkipButtons, whose skip click listener then replaces the one
        // installed here.
        setupControls()
        view.setControllerVisibilityListener(ControllerVisibilityListener(this, isTvMode(), view))
        gestureDetector = GestureDetector(this, PlayerGestureListener(this, view))
        scaleGestureDetector = ScaleGestureDetector(
            this,
            PlayerScaleListener(this, view.findViewById(R.id.exo_content_frame))
        )
        view.setOnTouchListener(PlayerTouchListener(this, isTvMode()))

        // The saved subtitle delay and AI toggle are restored before the player is built.
        subtitleDelayMs = Prefs.getSubtitleDelay()
        aiSubtitlesActive = Prefs.isAiSubtitlesActive()
        updateEpisodeUi()
        // Skip ranges are read from the extras first; loadSkipTimes then fetches them in the
        // background.
        prepareSkipButtons()
        loadSkipTimes()
        val showKey = showKeyFor(animeId ?: "")
        // Filler data loads first and the watched list second, one after the other on the IO
        // dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            loadFillerContinuation(showKey)
            WatchedEpisodesLoader(this@PlayerActivity, showKey).execute()
        }
        // Kept in a field so onDestroy can unregister the same receiver.
        receiver = PlayerReceiver().also {
            PlayerCompatHelper.registerPlayerReceiver(this, it, IntentFilter(ACTION_PLAY_PAUSE))
        }
        // Built last, after the views, listeners and skip ranges it relies on.
        initializePlayer()
    }

    /** Hands each control of the controller layout to its listener. */
    private fun setupControls() {
        // Binds nothing if the controller view is missing or is not a ViewGroup.
        val controls = controlsView as? ViewGroup ?: return
        // The controller view holds the inflated controller layout as its only child.
        val layoutRoot = controls.getChildAt(0)
        // The two layouts have different buttons: only the mobile one has previous-episode,
        // episode-list, server-list and unlock buttons.
        if (isTvMode()) {
            val c = CustomPlayerControlsBinding.bind(layoutRoot)
            c.btnBack.setOnClickListener(PlayerBackClickListener(this))
            c.btnLock.setOnClickListener(ActivityClickListener(this, 0))
            c.btnRotate.setOnClickListener(OrientationToggleListener(this))
            c.btnAspectRatio.setOnClickListener(ResizeModeClickListener(this, 0))
            c.btnNextEpisode.setOnClickListener(LaunchCoroutineClickListener(this))
            c.btnPip.setOnClickListener(InputClickHandler(this, 1))
            c.btnQuality.setOnClickListener(ViewClickListener(this, 0))
            c.btnForward.setOnClickListener(PlayerActionClickListener(this))
            c.exoSettings.setOnClickListener(PlayerOptionsListener(this))
            skipView?.setOnClickListener(OptionClickListener(this, 0))
        } else {
            val c = CustomPlayerControlsMobileBinding.bind(layoutRoot)
            c.btnBack.setOnClickListener(PlayerBackClickListener(this))
            c.btnLock.setOnClickListener(ActivityClickListener(this, 0))
            // The unlock button lives in the activity layout, outside the controller, so it stays
            // reachable while the locked controller is disabled.
            binding.btnUnlock.setOnClickListener(ActivityClickListener(this, 0))
            c.btnRotate.setOnClickListener(OrientationToggleListener(this))
            c.btnAspectRatio.setOnClickListener(ResizeModeClickListener(this, 0))
            c.btnNextEpisode.setOnClickListener(LaunchCoroutineClickListener(this))
            c.btnPreviousEpisode.setOnClickListener(SubtitleButtonClickListener(this))
            c.btnEpisodeList.setOnClickListener(ActionClickListener(this, 0))
            c.btnServerList.setOnClickListener(DialogActionClickListener(this, 0))
            c.btnPip.setOnClickListener(InputClickHandler(this, 1))
            c.btnQuality.setOnClickListener(ViewClickListener(this, 0))
            c.btnForward.setOnClickListener(PlayerActionClickListener(this))
            c.exoSettings.setOnClickListener(PlayerOptionsListener(this))
            c.btnSkip.setOnClickListener(OptionClickListener(this, 0))
            // Only the mobile branch takes skipView from the controller; in TV mode onCreate
            // already took it from the activity layout.
            skipView = c.btnSkip
        }
        // The subtitle and AI subtitle toggles of either controller layout.
        val subtitleToggle = layoutRoot.findViewById<ImageButton>(R.id.btn_subtitle_toggle)
            ?: layoutRoot.findViewById(R.id.btn_subtitle_toggle_mobile)
        subtitleToggle?.setOnClickListener(MultiActionClickListener2(this, 0))
        val aiToggle = layoutRoot.findViewById<ImageButton>(R.id.exo_ai_subs)
            ?: layoutRoot.findViewById(R.id.btn_ai_subs_toggle)
        aiToggle?.setOnClickListener(ItemClickListener2(0, this, aiToggle))
        layoutRoot.findViewById<View>(R.id.play_pause_container)?.setOnClickListener(app.ui.listeners.PlayerCommandListener(this))
        // The speed bar is looked up in the whole activity, not only in the controller.
        findViewById<android.widget.SeekBar>(R.id.seekBarSpeed)?.setOnSeekBarChangeListener(app.ui.listeners.SpeedSeekBarListener(this))
        val timeBar = controls.findViewById<androidx.media3.ui.DefaultTimeBar>(R.id.exo_progress)
        timeBar?.setOnKeyListener(app.ui.listeners.TimeBarKeyListener(timeBar))
        // One StringBuilder is shared with its Formatter, which appends into it when the time bar
        // formats the scrub position.
        val builder = StringBuilder()
        timeBar?.addListener(
            PlayerTimeBarListener(this, playerView!!, controls.findViewById(R.id.exo_position), builder, java.util.Formatter(builder))
        )
    }

    // ── Player ────────────────────────────────────────────────────────────────

    /** Builds the player for videoUrl with the header and subtitle extras of the intent. */
    @SuppressLint("UnsafeOptInUsageError")
    fun initializePlayer() {
        val url = videoUrl
        // Without a URL, no player is built and the server list opens instead.
        if (url.isNullOrEmpty()) {
            showVideoLoadError()
            return
        }
        lastSourceUrl = url
        val headersJson = intent.getStringExtra("VIDEO_HEADERS")
        val headers: Map<String, String> = if (headersJson.isNullOrEmpty()) emptyMap()
            else Gson().fromJson(headersJson, HeadersTypeToken().type)
        // The intent's headers go on every HTTP request, and cross-protocol redirects let an https
        // URL redirect to http or the other way round.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(headers)
        // Downloaded episodes read from the download cache and everything else from the streaming
        // cache; DefaultDataSource covers file and content URIs as well as HTTP.
        val cacheFactory = CacheDataSource.Factory()
            .setCache(if (isDownloadedEpisode) downloadCache else streamingCache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this, httpFactory))
        // ErrorRetryPolicy decides whether a failed load is retried before onPlayerError is
        // reached.
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheFactory)
            .setLoadErrorHandlingPolicy(ErrorRetryPolicy())
        val exo = ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build()
        player = exo
        playerView?.player = exo
        // The AI subtitle toggle transcribes the audio of this source with this player.
        startAiSubtitles(url)
        playerView?.resizeMode = resizeMode
        // Loop mode repeats the current item; refreshSubtitleState applies the same rule when the
        // toggle changes.
        exo.repeatMode = if (isLoopEnabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                playerState = state
                // Only READY hides the loading overlay; buffering after a seek leaves the overlay
                // as it is.
                if (state == Player.STATE_READY) setLoading(false)
                // updateProgress also sets this flag at the 90 % mark, and this branch runs only
                // if that has not happened yet for the episode.
                if (state == Player.STATE_ENDED && !episodeCompleted) {
                    episodeCompleted = true
                    saveWatchHistory()
                    if (isAutoAdvance) lifecycleScope.launch { playNextEpisode() }
                }
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                // Keeps the static flag in step with the player, so code outside this activity can
                // tell that playback is running.
                isPlaying = playing
            }

            override fun onPlayerError(error: PlaybackException) {
                // Any playback error that gets past the retry policy lands here and offers the
                // other servers.
                showVideoLoadError()
            }

            override fun onTracksChanged(tracks: Tracks) {
                // Records the language of the selected text track after every track change.
                updateSubtitleTracks(exo, tracks)
            }
        })
        val builder = MediaItem.Builder().setUri(url)
        // The overlay stays until the player reaches READY or an error clears it.
        setLoading(true)
        lifecycleScope.launch {
            // Gets the subtitle JSON extra and the item builder; the saved position is applied
            // only after this returns.
            initializePlayerContinuation(intent.getStringExtra("SUBTITLES_JSON"), builder, exo, url)
            // Resumes at the last stored position for this show and episode, if there is one.
            WatchProgressManager.getProgress(this@PlayerActivity, animeId ?: "", episodeNumber ?: "")?.let { exo.seekTo(it.lastPosition) }
        }
    }

    fun startPlayback() {
        player?.play()
        // Remove first, then post, so repeated calls keep one polling chain instead of stacking
        // several.
        progressHandler.removeCallbacks(progressPoller)
        progressHandler.post(progressPoller)
    }

    fun releasePlayer() {
        // Polling stops first so that no tick reads the player after it is released.
        progressHandler.removeCallbacks(progressPoller)
        resetAiSubtitles()
        player?.let {
            // Saved before release because saveWatchHistory reads the player's position and
            // returns early once player is null.
            saveWatchHistory()
            it.release()
        }
        // A null player is what isPlayerReleased and every player?. call test for.
        player = null
        playerView?.player = null
    }

    fun isPlayerReleased(): Boolean = player == null

    fun isScreenLocked(): Boolean = isLocked

    /**
     * The leanback feature marks TV devices; the check runs again on each call.
     */
    fun isTvMode(): Boolean =
        packageManager.hasSystemFeature("android.software.leanback")

    /** True while a cast session is connected. */
    fun isCasting(): Boolean = try {
        // getSharedInstance throws when the Cast framework cannot start, and that counts as not
        // casting.
        CastContext.getSharedInstance(this).sessionManager.currentCastSession?.isConnected == true
    } catch (e: Exception) {
        false
    }

    fun setPlaybackSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    /**
     * Stores the speed and shows it, e.g. "1.5x"; the player's speed itself is changed by
     * setPlaybackSpeed.
     */
    fun onSpeedSelected(speed: Float) {
        Prefs.playbackSpeed = speed
        showMessage("${speed}x")
    }

    fun setLoading(loading: Boolean) {
        if (loading) OverlayRevealRunnable(this).run() else DeferredViewTask(this, 0).run()
    }

    /** Shows the failure and offers the episode's other servers. */
    fun showVideoLoadError() {
        setLoading(false)
        showResourceMessage(R.string.app_error_has_occurred)
        // Panel 1 pauses playback, shows the server list in the controller and loads its servers.
        openPanel(1)
    }

    fun playSource(url: String) {
        // Releasing the old player first also saves its position and drops the AI controller.
        releasePlayer()
        videoUrl = url
        initializePlayer()
    }

    /** Called every 250 ms by [ProgressPoller]: shows the skip button inside a range. */
    fun updateProgress() {
        val p = player ?: return
        val pos = p.currentPosition
        // The ranges are half-open: with introStart 60000 and introEnd 90000, position 89999 shows
        // the button and 90000 does not, and a range whose end equals its start is empty.
        val inIntro = introStart >= 0 && pos in introStart until introEnd && !introSkipped
        val inOutro = outroStart >= 0 && pos in outroStart until outroEnd && !outroSkipped
        val showSkip = skipUiShown && (inIntro || inOutro)
        // A skip button that appears takes the D-pad focus on TV.
        if (showSkip && skipView?.visibility != View.VISIBLE) (skipView as? TextView)?.let { it.post(app.ui.listeners.DelayedActionRunnable(0, this, it)) }
        // Runs on every tick, so the button hides as soon as the position leaves the range or the
        // range is skipped.
        skipView?.visibility = if (showSkip) View.VISIBLE else View.GONE
        // Completion is at 90 %: for a 1,440,000 ms episode the mark is 1,296,000 ms. The duration
        // is C.TIME_UNSET, a negative value, until it is known, hence the > 0 check.
        if (!episodeCompleted && p.duration > 0 && pos >= p.duration * 9 / 10) {
            episodeCompleted = true
            saveWatchHistory()
        }
    }

    /** Saves the position and marks the episode watched once it is complete. */
    fun saveWatchHistory() {
        // Nothing is saved without a player, so callers must save before releasing it.
        val p = player ?: return
        val showKey = showKeyFor(animeId ?: "")
        // Position and duration are read now on the main thread, and the coroutine uses these
        // snapshots.
        val position = p.currentPosition
        // An unknown duration is negative and is stored as 0.
        val duration = p.duration.coerceAtLeast(0L)
        val number = episodeNumber ?: ""
        lifecycleScope.launch {
            saveProgressCoroutine(
                this@PlayerActivity, animeId ?: "", animeTitle ?: "", number,
                episodeImage ?: "", position, duration, episodeId ?: "", Prefs.language.name
            )
            if (episodeCompleted) {
                withContext(Dispatchers.IO) {
                    // Only the digits of the episode label are kept, so "Episode 12" is stored as
                    // "12", the same form the drawer matches.
                    watchedRepository.markEpisodeAsWatched(watchedKey(showKey), number.replace(Regex("[^0-9]"), ""))
                }
                markEpisodeWatchedContinuation(showKey)
            }
        }
    }

    // ── Skip intro / outro ────────────────────────────────────────────────────

    /** Reads the INTRO_ / OUTRO_ extras, given in seconds. */
    fun prepareSkipButtons() {
        val introS = intent.getLongExtra("INTRO_START", -1L)
        val outroS = intent.getLongExtra("OUTRO_START", -1L)
        // Only a non-negative start sets a range; without the extras, the fields keep whatever
        // they held before.
        if (introS >= 0) {
            introStart = introS * 1000L
            // A missing end defaults to the start and gives an empty range: INTRO_START 85 alone
            // yields 85000 to 85000, and no button appears.
            introEnd = intent.getLongExtra("INTRO_END", introS) * 1000L
        }
        if (outroS >= 0) {
            outroStart = outroS * 1000L
            outroEnd = intent.getLongExtra("OUTRO_END", outroS) * 1000L
        }
        skipUiShown = hasSkipMarkers
        // This listener replaces any skip click handler set earlier, including the one from
        // setupControls.
        skipView?.setOnClickListener {
            val p = player ?: return@setOnClickListener
            val pos = p.currentPosition
            // Before introEnd the intro is skipped, and anywhere else the outro. Without intro
            // markers introEnd is -1, so every click seeks to outroEnd.
            if (pos < introEnd) { introSkipped = true; p.seekTo(introEnd) } else { outroSkipped = true; p.seekTo(outroEnd) }
        }
    }

    fun loadSkipTimes() {
        // The fetch runs on the IO dispatcher so that onCreate does not wait for it.
        lifecycleScope.launch(Dispatchers.IO) { fetchSkipTimesFromApi() }
    }

    /** "Show Name: Part 2" gives "Show Name Part 2". */
    fun sanitizeTitle(title: String): String =
        title.replace(Regex("[:/?#\\[\\]@!$&'()*+,;=]"), "").replace(Regex("\\s+"), " ").trim()

    // ── Episodes ──────────────────────────────────────────────────────────────

    fun updateEpisodeUi() {
        controlsView?.findViewById<TextView>(R.id.tv_player_episode_number)?.text = episodeNumber
        // Falls back to the show title when the episode has no name.
        controlsView?.findViewById<TextView>(R.id.tv_player_episode_title)?.text = episodeTitle ?: animeTitle
        // Only the episode id reaches the adapter, which uses it to mark the current tile.
        episodeAdapter?.updateSelection(episodeId, animeId)
    }

    fun updateEpisodeList(list: List<Episode>?) {
        // A null list is ignored.
        if (list != null) EpisodesLoadedSetter(this, list).execute()
    }

    fun playEpisode(episode: Episode) {
        // The drawer exists only in the mobile layout.
        if (!isTvMode()) binding.drawerLayout.closeDrawer(GravityCompat.END)
        lifecycleScope.launch {
            // A downloaded copy is looked up by episode id off the main thread; if one is found,
            // it plays without a server being picked.
            val downloaded = withContext(Dispatchers.IO) { downloadsDao.getDownloadById(episode.id) }
            if (downloaded != null) {
                applyEpisodeCoroutine(this@PlayerActivity, downloaded, episode)
            } else {
                // Releasing first saves the old episode's progress while its ids are still set.
                releasePlayer()
                // Per-episode flags are reset so that skipping and completion work again for the
                // new episode.
                introSkipped = false
                outroSkipped = false
                episodeCompleted = false
                episodeId = episode.id
                episodeNumber = episode.episode
                episodeTitle = episode.title
                episodeImage = episode.image
                // Removed so that the next initializePlayer and prepareSkipButtons do not reuse
                // the previous episode's subtitles and skip ranges.
                for (key in listOf("SUBTITLES_JSON", "INTRO_START", "INTRO_END", "OUTRO_START", "OUTRO_END")) intent.removeExtra(key)
                updateEpisodeUi()
                setLoading(false)
                // The server list starts the episode once a server is picked.
                openPanel(1)
            }
        }
    }

    fun onNoServersAvailable() {
        setLoading(false)
        showResourceMessage(R.string.no_server_available)
    }

    /** Hands a resolved URL of [episode] to the player. */
    fun playResolvedEpisode(
        url: String?, episode: Episode, server: Server, servers: List<Server>,
        response: Response<HindiWatchResponse>?, subtitles: List<Subtitle>?, videoResponse: VideoResponse?
    ) {
        serverTitle = server.title
        // indexOf gives -1 for a server missing from the list, and that becomes 0.
        selectedServerIndex = servers.indexOf(server).coerceAtLeast(0)
        pendingPlay = false
        applyWatchResponse(true, url, this, episode, response, subtitles, videoResponse)
    }

    fun refreshEpisodeRange() {
        val all = episodes ?: return
        // With rangeOffset 50, selectedRangeIndex 2 and 120 episodes, from is 100 and to is 120,
        // labelled "101 - 120". subList needs from to be no larger than the list size, so the
        // index must stay within the list's pages.
        val from = selectedRangeIndex * rangeOffset
        val to = minOf(from + rangeOffset, all.size)
        if (!isTvMode()) binding.tvCurrentRange.text = "${from + 1} - $to"
        episodeAdapter?.let { it.episodes = all.subList(from, to); it.refresh() }
    }

    fun applyMenuSelection() {
        // Integer division maps an item id to its page: 120 / 50 gives page 2.
        selectedRangeIndex = selectedMenuItemId / rangeOffset
        refreshEpisodeRange()
    }

    private fun setupEpisodeDrawer() {
        // The adapter starts with the whole list; refreshEpisodeRange later narrows it to one
        // page.
        val adapter = EpisodeViewHolder(episodes ?: emptyList()) { EpisodeSelectedHandler(this, 0).invoke(it) }
        episodeAdapter = adapter
        // Four tiles per row.
        binding.rvEpisodesDrawer.layoutManager = GridLayoutManager(this, 4)
        binding.rvEpisodesDrawer.adapter = adapter
    }

    // ── Servers ───────────────────────────────────────────────────────────────

    /** Picks the server matching the saved audio preference, else the first. */
    fun selectServer(servers: List<Server>): Server {
        // The explicit preference comes first, then the saved one, then SUB, and matching is a
        // case-insensitive substring test. With "dub" and the servers "Main SUB" and "Main DUB",
        // the second is picked.
        val pref = (preferredAudio ?: savedAudioPreference() ?: "SUB").uppercase()
        // servers.first() throws on an empty list, so callers must pass at least one server.
        return servers.firstOrNull { it.title.uppercase().contains(pref) } ?: servers.first()
    }

    fun selectServer(server: Server, index: Int, isManualSelection: Boolean) {
        if (isManualSelection) {
            // The whole server title is saved, so a later automatic pick matches only servers
            // whose title contains that full title.
            getSharedPreferences("player_prefs", MODE_PRIVATE).edit()
                .putString("smart_server_type", server.title).apply()
        }
        serverTitle = server.title
        // The server change itself runs on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) { ChangeServerCoroutine(server, this@PlayerActivity, index).run() }
    }

    fun savedAudioPreference(): String? =
        getSharedPreferences("player_prefs", MODE_PRIVATE).getString("smart_server_type", null)

    fun refreshSelection(position: Int) {
        if (!isTvMode()) binding.drawerLayout.closeDrawers()
        // Scrolls the controller's server list to the given position after closing any open
        // drawer.
        controlsView?.findViewById<RecyclerView>(R.id.rv_servers_in_controls)?.scrollToPosition(position)
    }

    fun openPanel(panel: Int) {
        // Every panel pauses playback first, including panel 0, which closes the activity.
        player?.pause()
        when (panel) {
            0 -> finish()
            1 -> {
                // Returns early, after pausing, if the controller has no server list.
                val list = controlsView?.findViewById<RecyclerView>(R.id.rv_servers_in_controls) ?: return
                controlsView?.findViewById<View>(R.id.server_list_container)?.visibility = View.VISIBLE
                playerView?.showController()
                // The servers load on the IO dispatcher once the list is visible.
                lifecycleScope.launch(Dispatchers.IO) { loadServersForDrawer(list) }
            }
            // Panel 2 opens the episode drawer, which exists only on mobile; any other number
            // shows the playback settings.
            2 -> if (!isTvMode()) binding.drawerLayout.openDrawer(GravityCompat.END)
            else -> findViewById<View>(R.id.layoutPlaybackSettings)?.visibility = View.VISIBLE
        }
    }

    // ── Controls ──────────────────────────────────────────────────────────────

    fun onControllerShown() {
        resetControlsTimer()
    }

    fun updateControllerUi() {
        val playing = player?.isPlaying == true
        controlsView?.findViewById<View>(R.id.btn_lock)?.visibility = if (isLocked) View.GONE else View.VISIBLE
        controlsView?.findViewById<View>(R.id.iv_play_pause)?.isSelected = playing
    }

    fun onControlFocusLost() {
        resetControlsTimer()
    }

    fun resetControlsTimer() {
        hideHandler.removeCallbacks(controlsHideRunnable)
        // Each call pushes hiding another 3 s out.
        hideHandler.postDelayed(controlsHideRunnable, 3_000L)
    }

    fun setControlsVisible(visibility: Int) {
        // The argument is a flag, not a View constant: 0 hides the controls, and any other value
        // shows them.
        controlsView?.visibility = if (visibility == 0) View.GONE else View.VISIBLE
    }

    fun onPlayerControlClick(binding: ActivityPlayerMobileBinding) {
        // Closes the subtitle delay editor, saves the delay, gives the controller back and resumes
        // playback.
        binding.subtitleDelayContainer.visibility = View.GONE
        binding.subtitleDelayOverlay.visibility = View.GONE
        isEditingSubtitleDelay = false
        Prefs.setSubtitleDelay(subtitleDelayMs)
        playerView?.useController = true
        player?.play()
    }

    fun onCommandClick() {
        if (player?.isPlaying == true) player?.pause() else player?.play()
    }

    fun onOptionsClick() {
        // Panel 3 falls to the default branch of openPanel, which shows the playback settings.
        openPanel(3)
    }

    fun onActionClick() {
        isLocked = !isLocked
        // While locked, the controller is disabled and only the separate unlock button remains.
        findViewById<View>(R.id.btn_unlock)?.visibility = if (isLocked) View.VISIBLE else View.GONE
        playerView?.useController = !isLocked
    }

    fun handleButtonClick() {
        // Does nothing when already in picture-in-picture; otherwise enters it with a 16:9 window.
        if (isInPictureInPictureMode) return
        enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build())
    }

    fun onResizeModeChanged() {
        // Saved under resize_mode in player_prefs.
        getSharedPreferences("player_prefs", MODE_PRIVATE).edit().putInt("resize_mode", resizeMode).apply()
    }

    fun applyZoom() {
        playerView?.post(app.ui.listeners.ZoomResetRunnable(this))
    }

    fun showVolumeOverlay(index: Int, percent: Int) {
        // The volume overlay exists only in the mobile binding.
        if (isTvMode()) return
        binding.volumeContainer.visibility = View.VISIBLE
        binding.volumeProgress.progress = percent
        binding.tvGestureRight.text = index.toString()
    }

    fun showOverlayMessage(overlay: View, message: String) {
        // The right overlay has its own text view, and any other overlay gets the left one.
        overlay.findViewById<TextView>(
            if (overlay.id == R.id.rightOverlay) R.id.overlayTextRight else R.id.overlayTextLeft
        )?.text = message
        overlay.visibility = View.VISIBLE
        overlay.alpha = 1f
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showResourceMessage(resId: Int) {
        showMessage(getString(resId))
    }

    // ── Subtitles ─────────────────────────────────────────────────────────────

    /** Turns the text tracks on or off from [subtitlesEnabled]. */
    fun refreshSubtitles() {
        val p = player ?: return
        // Disabling the text track type turns off every text track at once rather than deselecting
        // one.
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, !subtitlesEnabled).build()
    }

    fun reapplyOverlay() {
        // Hides or shows the player's own subtitle view; the manual subtitle views are separate.
        playerView?.subtitleView?.visibility = if (subtitlesEnabled) View.VISIBLE else View.GONE
    }

    fun refreshSubtitleState() {
        // Applies isLoopEnabled as the player's repeat mode.
        player?.repeatMode = if (isLoopEnabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun updateCaptionControls() {
        controlsView?.findViewById<ImageButton>(R.id.btn_subtitle_toggle)?.isSelected = captionsEnabled
    }

    fun onSubtitlesToggled() {
        reapplyOverlay()
    }

    fun showExternalSubtitles(subtitles: List<Subtitle>?) {
        // Only the first external subtitle is used, and a null or empty list changes nothing.
        val first = subtitles?.firstOrNull() ?: return
        if (subtitlesEnabled) loadSubtitle(first.url)
        else findViewById<SubtitleView>(R.id.manualSubtitleView)?.setCues(emptyList())
    }

    fun updateSubtitleTracks(player: ExoPlayer, tracks: Tracks) {
        // Takes the language of the first selected text group's first track; it is null when no
        // text track is selected.
        currentLanguage = tracks.groups.firstOrNull { it.type == androidx.media3.common.C.TRACK_TYPE_TEXT && it.isSelected }
            ?.getTrackFormat(0)?.language
    }

    /**
     * Reads a local or remote subtitle file into the manual subtitle view, where the player shows
     * each cue at its time while subtitles are on. The AI source (subtitleUrl) is not read: its cues
     * come from the transcriber.
     */
    fun loadSubtitle(url: String) {
        if (url == subtitleUrl) return
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                try {
                    // http and https URLs are fetched directly, and anything else is opened as a
                    // content or file URI. A failure in either yields null and an error message.
                    if (url.startsWith("http")) java.net.URL(url).readText()
                    else contentResolver.openInputStream(android.net.Uri.parse(url))?.bufferedReader()?.readText()
                } catch (e: Exception) {
                    null
                }
            }
            if (text == null) showResourceMessage(R.string.app_error_has_occurred)
            else {
                val view = findViewById<SubtitleView>(R.id.manualSubtitleView)
                // A leading byte-order mark is ignored. Text starting with WEBVTT is parsed as
                // WebVTT, and anything else as SubRip.
                val mimeType = if (text.trimStart('\uFEFF').startsWith("WEBVTT")) MimeTypes.TEXT_VTT else MimeTypes.APPLICATION_SUBRIP
                DefaultSubtitleParserFactory().create(Format.Builder().setSampleMimeType(mimeType).build())
                    .parse(text.toByteArray(), SubtitleParser.OutputOptions.allCues()) { timed ->
                        for ((atUs, cues) in listOf(timed.startTimeUs to timed.cues, timed.endTimeUs to emptyList<Cue>())) {
                            // Messages run on the main looper and check subtitlesEnabled when
                            // delivered. They are kept after delivery, so they fire again after a
                            // seek back, and they belong to this player only, so a rebuilt player
                            // has none of them.
                            player?.createMessage { _, _ -> view?.setCues(if (subtitlesEnabled) cues else emptyList()) }
                                ?.setLooper(mainLooper)?.setPosition(atUs / 1000)?.setDeleteAfterDelivery(false)?.send()
                        }
                    }
            }
        }
    }

    fun showSubtitleDialog(language: String) {
        // Uses the label, else the language, of each text group's first track; groups with neither
        // are dropped.
        val langs = player?.currentTracks?.groups
            ?.filter { it.type == androidx.media3.common.C.TRACK_TYPE_TEXT }
            ?.mapNotNull { it.getTrackFormat(0).label ?: it.getTrackFormat(0).language }
            ?: emptyList()
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(language)
            .setItems(langs.toTypedArray()) { _, which -> currentLanguage = langs[which]; player?.play() }
            .show()
    }

    fun updateSubtitleDelay(binding: ActivityPlayerMobileBinding) {
        // Shown in seconds with two decimals: 1500 ms becomes "1.50", or "1,50" in locales with a
        // decimal comma, which parseSubtitleDelay also accepts.
        binding.subtitleDelayInput.setText(String.format("%.2f", subtitleDelayMs / 1000f))
        Prefs.setSubtitleDelay(subtitleDelayMs)
    }

    fun updateDelayText() {
        // TV has no delay editor, so only the value is saved.
        if (isTvMode()) Prefs.setSubtitleDelay(subtitleDelayMs) else updateSubtitleDelay(binding)
    }

    /** "1.5" gives 1500; unreadable text keeps the current delay. */
    fun parseSubtitleDelay(text: String): Long =
        text.replace(",", ".").toFloatOrNull()?.let { (it * 1000).toLong() } ?: subtitleDelayMs

    // ── AI subtitles ──────────────────────────────────────────────────────────

    fun startAiSubtitles(audioUrl: String) {
        // Needs the player, so it must run after player is assigned.
        val p = player ?: return
        // One controller per player: releasePlayer calls resetAiSubtitles, which clears it, so the
        // next build makes a new one for the new player.
        if (aiSubtitleController == null) {
            // Each UI callback from the manager is posted with runOnUiThread, and the last
            // callback drops the controller.
            aiSubtitleController = AiSubtitleManager(
                this, p, Prefs.getDeepgramApiKey(), lifecycleScope,
                FfmpegExecuteCoroutine()::execute,
                { cue -> runOnUiThread { showAiCue(cue?.text) } },
                { state -> runOnUiThread(ActionRunnable(1, state, this)) },
                { runOnUiThread(DispatchRunnable(this, 3)) },
                { resetAiSubtitles() },
            )
        }
        // Marks the audio URL as the AI source, which loadSubtitle then skips.
        subtitleUrl = audioUrl
    }

    private fun showAiCue(text: String?) {
        // Uses a separate view from the file subtitles, and a null text clears it.
        val view = findViewById<SubtitleView>(R.id.manualCustomSubtitle) ?: return
        view.setCues(if (text == null) emptyList() else listOf(Cue.Builder().setText(text).build()))
    }

    fun stopAiSubtitles() {
        // Stops prebuffering but keeps the controller, unlike resetAiSubtitles.
        aiSubtitleController?.stopPrebuffering()
        hideAiSubtitlesOverlay()
    }

    fun resetAiSubtitles() {
        aiSubtitleController?.stopPrebuffering()
        // Dropped so that startAiSubtitles builds a new controller for the next player.
        aiSubtitleController = null
        showAiCue(null)
    }

    fun hideAiSubtitlesOverlay() {
        setLoading(false)
    }

    fun updateAiSubtitlesButton(button: ImageButton?) {
        // Dimmed to half opacity while AI subtitles are off.
        button?.alpha = if (aiSubtitlesActive) 1f else 0.5f
    }

    // ── Thumbnails ────────────────────────────────────────────────────────────

    fun findTextureView(view: View): TextureView? {
        // Depth-first search in child order that returns the first TextureView found, or null.
        if (view is TextureView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findTextureView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** JPEG at 320 px wide, as Base64. */
    fun encodeThumbnail(bitmap: Bitmap): String {
        // Keeps the aspect ratio, so 1920x1080 becomes 320x180, with a height of at least 1 px.
        val height = (bitmap.height * 320f / bitmap.width).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, 320, height, true)
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 70, out)
        // createScaledBitmap can return the same bitmap when no scaling is needed; only a new copy
        // is recycled, never the caller's bitmap.
        if (scaled !== bitmap) scaled.recycle()
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Writes a JPEG at quality 90 into the cache directory, named by the current time, and returns
     * its path, or null on any failure.
     */
    fun saveBitmap(bitmap: Bitmap): String? = try {
        val file = File(cacheDir, "screenshot_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        // Playback continues in picture-in-picture; otherwise it pauses.
        if (!isInPictureInPictureMode) player?.pause()
        // Progress is saved on every pause.
        saveWatchHistory()
    }

    override fun onStop() {
        super.onStop()
        // Polling stops while the activity is not visible.
        progressHandler.removeCallbacks(progressPoller)
    }

    override fun onStart() {
        super.onStart()
        // Polling restarts only when a player exists.
        if (player != null) progressHandler.post(progressPoller)
    }

    override fun onDestroy() {
        // The receiver is unregistered and all pending callbacks are dropped before the player is
        // released.
        receiver?.let { unregisterReceiver(it) }
        handler.removeCallbacksAndMessages(null)
        hideHandler.removeCallbacksAndMessages(null)
        longPressHandler.removeCallbacksAndMessages(null)
        // Releasing saves the final position.
        releasePlayer()
        // Clears the static flag so that other screens no longer see playback running.
        isPlaying = false
        super.onDestroy()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving with Home while playing on mobile enters picture-in-picture; TV never does.
        if (player?.isPlaying == true && !isTvMode()) handleButtonClick()
    }

    /** Play / pause sent from the picture-in-picture window. */
    inner class PlayerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the play/pause action toggles playback; other intents are ignored.
            if (intent?.action == ACTION_PLAY_PAUSE) onCommandClick()
        }
    }

    /** The episode grid of the drawer. */
    class EpisodeViewHolder(
        var episodes: List<Episode>,
        val onEpisodeClick: (Episode) -> Unit,
    ) : RecyclerView.Adapter<EpisodeViewHolder.EpisodeItemViews>() {
        /**
         * Digit-only episode numbers, matched against the digits of each label.
         */
        var watchedEpisodes: Collection<String> = emptySet()
        private var currentEpisodeId: String? = null

        class EpisodeItemViews(val container: View, val label: TextView) : RecyclerView.ViewHolder(container)

        /**
         * Rebinds every item, which also redraws the current and watched marks.
         */
        fun refresh() = notifyDataSetChanged()

        fun updateSelection(episodeId: String?, animeId: String?) {
            /**
             * Only the episode id is kept.
             */
            currentEpisodeId = episodeId
            refresh()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeItemViews {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_square, parent, false)
            return EpisodeItemViews(view, view.findViewById(R.id.tvEpisodeNumber))
        }

        override fun getItemCount() = episodes.size

        override fun onBindViewHolder(holder: EpisodeItemViews, position: Int) {
            val episode = episodes[position]
            // "Ep 12" shows as "12", and a label with no digits is shown unchanged.
            val number = episode.episode.replace(Regex("[^0-9]"), "")
            holder.label.text = number.ifEmpty { episode.episode }
            val styler = EpisodeItemStyler(episode.id == currentEpisodeId, holder, watchedEpisodes.contains(number), 0xFF00E5FF.toInt(), this, holder.container.context)
            // The tile is styled now for its current focus, and again by the focus listener on
            // each change.
            styler.invoke(holder.container.hasFocus())
            // Listeners are set on every bind because recycled holders still carry the previous
            // episode's listeners.
            holder.container.onFocusChangeListener = app.ui.listeners.StyleFocusListener(styler)
            holder.container.setOnClickListener(app.ui.listeners.EpisodeClickListener(0, this, episode))
            holder.container.setOnKeyListener(app.ui.listeners.EpisodeKeyListener(this, position))
        }
    }

    /** One row of the server list. */
    data class ServerItem(val id: String, val name: String, val selected: Boolean, val payload: Any?)

    class ServerAdapter(
        val items: List<ServerItem>,
        val onServerClick: (ServerItem) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Called by the item click listener to forward the chosen row.
         */
        fun onItemClick(item: ServerItem) = onServerClick(item)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server_player, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.tvServerName)?.text = item.name
            holder.itemView.isSelected = item.selected
            holder.itemView.setOnClickListener(ItemClickListener(this, item))
            (holder.itemView.context as? PlayerActivity)?.let { holder.itemView.setOnKeyListener(app.ui.listeners.FocusKeyListener(position, this, it)) }
        }
    }

    companion object {
        const val ACTION_PLAY_PAUSE = "com.belvidor.akiyama.PLAYER_PLAY_PAUSE"

        /** True while a player plays; ad requests wait for it. */
        @JvmStatic
        var isPlaying = false

        /** The episode list the starting screen hands over; read in onCreate. */
        @JvmStatic
        var episodeQueue: ArrayList<Episode>? = null

        /** "https://host/watch/show-1/" gives "show-1". */
        @JvmStatic
        fun cleanId(id: String): String = id.trim().trimEnd('/').substringAfterLast('/')

        @JvmStatic
        fun showKeyFor(id: String): String = cleanId(id).lowercase()

        /**
         * Runs showKeyFor on a key; a key with no slashes or outer spaces comes back unchanged.
         */
        @JvmStatic
        fun watchedKey(showKey: String): String = showKeyFor(showKey)

        /** Hosts that serve TS segments named .jpg. */
        @JvmStatic
        fun isTsHost(host: String): Boolean =
            host.contains("mediacache.cc", ignoreCase = true)

        /** A frame is blank when a sampled grid of pixels is all black. */
        @JvmStatic
        fun isBitmapBlank(bitmap: Bitmap): Boolean {
            // About ten samples per axis: 1920x1080 gives steps of 192 and 108, and 100 samples. A
            // bitmap under 10 px wide uses a step of 1.
            val stepX = (bitmap.width / 10).coerceAtLeast(1)
            val stepY = (bitmap.height / 10).coerceAtLeast(1)
            for (x in 0 until bitmap.width step stepX) {
                for (y in 0 until bitmap.height step stepY) {
                    // Alpha is masked off, so a transparent black pixel also counts as black.
                    if (bitmap.getPixel(x, y) and 0x00FFFFFF != 0) return false
                }
            }
            return true
        }

        /** Starts the player for [selectedServer] of [episode] with the extracted [endpoint]. */
        @JvmStatic
        fun newInstance(
            context: Context,
            episode: Episode,
            endpoint: String?,
            selectedServer: Server,
            availableServers: List<Server>,
            animeId: String?,
            animeTitle: String?,
            launchFullscreen: Boolean,
        ) {
            // The keys here match the ones onCreate and initializePlayer read.
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("VIDEO_URL", endpoint)
                putExtra("ANIME_ID", animeId)
                putExtra("ANIME_TITLE", animeTitle)
                putExtra("EPISODE_ID", episode.id)
                putExtra("EPISODE_TITLE", episode.episode)
                putExtra("EPISODE_NAME", episode.title)
                putExtra("ANIME_IMAGE", episode.image)
                putExtra("SELECTED_SERVER_TYPE", selectedServer.title)
                putExtra("LAUNCH_FULLSCREEN", launchFullscreen)
                // Headers and subtitles go in as JSON only when present; initializePlayer turns
                // the header JSON back into a string map.
                selectedServer.headers?.let { putExtra("VIDEO_HEADERS", Gson().toJson(it)) }
                selectedServer.subtitles?.let { putExtra("SUBTITLES_JSON", Gson().toJson(it)) }
            }
            context.startActivity(intent)
        }
    }
}
