/*
 * Plays an episode full-screen in landscape, using the server and episode passed in the launching
 * intent. It asks the view model for a video response. When the response arrives, it either shows
 * an error toast (when the response flags a web view) or builds an ExoPlayer for the URL. The
 * fields windowIndex, resumePosition and playWhenReady are shared by setupPlayer, releasePlayer
 * and onSaveInstanceState, so a player rebuilt after onStop or a configuration change resumes
 * where the old one stopped. Releasing the player also stores watch progress, which onCreate reads
 * back on a fresh launch.
 */
package com.belvidor.akiyama.ui.activities.watch

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.belvidor.akiyama.databinding.ActivityWatchBinding
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodeClickListener
import com.belvidor.akiyama.ui.common.Status
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WatchActivity : WatchHiltActivity() {

    private lateinit var binding: ActivityWatchBinding
    private var server: Server? = null
    private var episode: Episode? = null
    private var player: ExoPlayer? = null
    private var videoUrl: String? = null
    private var useWebView: Boolean = false
    private val viewModel: WatchActivityViewModel by viewModels()

    private var windowIndex: Int = 0
    private var resumePosition: Long = 0L
    private var playWhenReady: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // If the server extra is absent, loadVideoUrl requests nothing and the status stays at the
        // view model's initial Loading.
        server = intent?.extras?.getParcelable("server-parcelable")
        episode = intent?.extras?.getParcelable("episode-parcelable")

        // Resume from the saved position of this episode, if any
        if (episode != null && savedInstanceState == null) {
            val history = WatchProgressManager.getProgressList(this)
            // The lookup matches on episode id and episode title, which are the same two fields
            // releasePlayer writes as animeId and episodeTitle.
            val progress = history.find { it.animeId == episode!!.id && it.episodeTitle == episode!!.episode }
            if (progress != null) {
                resumePosition = progress.lastPosition
            }
        } else if (savedInstanceState != null) {
            // This branch only runs on recreation, so restored state wins over stored progress;
            // the progress lookup above only runs on a first launch.
            windowIndex = savedInstanceState.getInt("window-index", INITIAL_VALUE)
            resumePosition = savedInstanceState.getLong("resume-position", 0L)
            playWhenReady = savedInstanceState.getBoolean("play-when-ready", true)
        }

        loadVideoUrl()
        

        // LiveData hands its latest value to a new observer, so after recreation this can run with
        // the earlier response before the new request completes.
        viewModel.videoLiveData.observe(this) { response: VideoResponse ->
            videoUrl = response.url
            useWebView = response.useWebView
            
            if (response.useWebView) {
                
                val message = getString(R.string.watch_error_webview)
                val layout = layoutInflater.inflate(R.layout.toast_custom, null)
                layout.findViewById<android.widget.TextView>(R.id.tv).text = message
                val toast = android.widget.Toast(applicationContext)
                toast.duration = android.widget.Toast.LENGTH_SHORT
                toast.view = layout
                toast.show()
                // Posts Error so the bound status shows the error layout, since no player will be
                // started for this response.
                viewModel.statusLiveData.postValue(Status.Error)
            } else {
                // Guards against building a second player when the response is delivered again
                // while one is already live.
                if (player == null) {
                    setupPlayer()
                }
            }
            updateSystemBars()
        }
        viewModel.statusLiveData.observe(this) { status: Status ->
            binding.videoStatus = status
        }

        binding.videoError.retry.setOnClickListener(DownloadedEpisodeClickListener(this, 1))
        
        updateSystemBars()
    }

    override fun onDestroy() {
        super.onDestroy()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        releasePlayer()
        
        // Web view cleanup is only done when the last response asked for a web view.
        if (useWebView) {
            binding.webView.removeJavascriptInterface("AkiyamaBridge")
            binding.webView.loadUrl("about:blank")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When onStop has already released the player, these fields already hold the values
        // releasePlayer copied, so they are saved unchanged.
        player?.let {
            playWhenReady = it.playWhenReady
            resumePosition = it.currentPosition
            windowIndex = it.currentMediaItemIndex
        }
        outState.putInt("window-index", windowIndex)
        outState.putLong("resume-position", resumePosition)
        outState.putBoolean("play-when-ready", playWhenReady)
    }

    override fun onResume() {
        super.onResume()
        updateSystemBars() 
        // Rebuilds the player that onStop released. If no URL has arrived yet, setupPlayer returns
        // at once and the video observer builds the player later.
        if (player == null && !useWebView) {
            setupPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    fun loadVideoUrl() {
        server?.let {
            viewModel.getVideoUrl(it)
        }
    }

    private fun setupPlayer() {
        // Returns without building a player until the view model has delivered a URL.
        val url = videoUrl ?: return

        // Ensure player view is visible and webview is hidden
        binding.webView.visibility = View.GONE
        binding.videoView.visibility = View.VISIBLE

        // With reduced buffering, playback starts after 1.5 s is buffered (2.5 s after a
        // rebuffer), and the buffer is held between 30 s and 120 s. The true flag keeps the 30 s
        // back buffer from the preceding keyframe.
        val loadControl = if (Prefs.reduceBuffering) {
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    30_000, // minBufferMs
                    120_000, // maxBufferMs
                    1_500, // bufferForPlaybackMs
                    2_500 // bufferForPlaybackAfterRebufferMs
                )
                .setBackBuffer(30_000, true) // Keep 30 seconds of back buffer
                .build()
        } else {
            DefaultLoadControl()
        }

        player = ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()

        binding.videoView.player = player

        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(url))
            .build()

        player!!.setMediaItem(mediaItem)
        player!!.playWhenReady = playWhenReady
        // Seeking before prepare makes loading start at the resume position instead of at zero.
        // The index is 0 for this single-item playlist unless restored.
        player!!.seekTo(windowIndex, resumePosition)
        player!!.prepare()
    }

    private fun releasePlayer() {
        player?.let {
            val currentPos = it.currentPosition
            val duration = it.duration
            
            episode?.let { ep ->
                if (duration > 0) {
                    // Integer division, so 600,000 ms of 1,440,000 ms gives 41. Progress is stored
                    // only past 5 s and below 95 %, so barely started or nearly finished episodes
                    // leave no entry.
                    val percentage = (currentPos * 100) / duration
                    if (currentPos > 5000 && percentage < 95) {
                        val progress = WatchProgress(
                            animeId = ep.id,
                            animeTitle = ep.title,
                            episodeTitle = ep.episode,
                            image = ep.image,
                            lastPosition = currentPos,
                            totalDuration = duration,
                            timestamp = System.currentTimeMillis(),
                            episodeUrl = ep.id
                        )
                        WatchProgressManager.saveProgress(this, progress)
                    }
                }
            }

            // State is copied before release so the next setupPlayer resumes from the same item,
            // position and play state.
            playWhenReady = it.playWhenReady
            resumePosition = it.currentPosition
            windowIndex = it.currentMediaItemIndex
            it.release()
            player = null
        }
    }

    /**
     * Draws behind the system bars and hides them; a swipe shows them only temporarily. The method
     * is repeated from onResume and on focus gain because the bars can come back when the window
     * returns.
     */
    private fun updateSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowCompat.getInsetsController(window, binding.layout)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        
        updateSystemBars()
    }

    companion object {
        /**
         * Default window index used when the saved bundle lacks the key.
         */
        const val INITIAL_VALUE = 0
    }
}
