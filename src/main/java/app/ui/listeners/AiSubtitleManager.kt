/*
 * Runs AI-generated subtitles for an ExoPlayer and reports them through the constructor callbacks.
 * startPrebuffering clears the shared cue store and posts PositionPollRunnable on the main-thread
 * handler, which picks the cue under the playback position every 100 ms. It also builds an
 * AiSubtitlePrebufferController from a DeepgramClient and an AudioChunker that writes under the
 * cache directory. stopPrebuffering cancels that controller's jobs, clears the cues and reports
 * DISABLED. The poll and ErrorStateRunnable both read active, so both go quiet once it is false.
 */
package app.ui.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import app.callbacks.ControllerCallbackLambda
import app.events.ControllerEventLambda
import kotlinx.coroutines.CoroutineScope
import java.io.File

class AiSubtitleManager(
    context: Context,
    val player: ExoPlayer,
    val deepgramApiKey: String,
    val scope: CoroutineScope,
    val transcriber: suspend (Array<String>) -> Boolean,
    val onCueChanged: (SubtitleCue?) -> Unit,
    val onStateChanged: (PrebufferState) -> Unit,
    val onPrebufferStart: () -> Unit,
    val onReset: () -> Unit
) {
    val appContext: Context = context.applicationContext
    val handler = Handler(Looper.getMainLooper())
    val cueCache = SubtitleCueStore()
    var session: AiSubtitlePrebufferController? = null
    var active = false
    var currentUrl: String? = null
    var currentCueId: String? = null
    /**
     * These three values are passed to session.start as max, resume and min buffer, in that order;
     * they default to 60 s, 20 s and 20 s.
     */
    var maxBufferMs = 60_000L
    var resumeBufferMs = 20_000L
    var minBufferMs = 20_000L
    var pendingWords: List<String> = emptyList()
    val pollTask = PositionPollRunnable(this, 0)

    fun startPrebuffering(url: String) {
        // Calling again with the same URL while active does nothing. A new URL stops the old
        // session first but keeps its chunk files.
        if (!active || currentUrl != url) {
            if (active) {
                stopPrebuffering(keepChunks = true)
            }
            active = true
            currentUrl = url
            currentCueId = null
            // cueCache is shared with the controller and the poll, so clearing it goes through its
            // lock.
            synchronized(cueCache.lock) {
                cueCache.cues.clear()
            }
            onCueChanged.invoke(null)
            // The poll starts before the session exists. Until cues arrive it finds none and shows
            // nothing.
            handler.post(pollTask)
            val client = DeepgramClient(deepgramApiKey)
            val baseDir = File(appContext.cacheDir, "ai_audio_chunks")
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            val chunker = AudioChunker(
                url,
                baseDir,
                transcriber,
                pendingWords
            )
            val session = AiSubtitlePrebufferController(
                client,
                chunker,
                cueCache,
                scope,
                { SubtitleMenuLambda(this, 0).invoke() as Long },
                ControllerCallbackLambda(this, 1),
                ControllerEventLambda(this, 1),
                ErrorCallbackLambda(this)
            )
            this.session = session
            onStateChanged.invoke(PrebufferState.PREBUFFERING)
            // A negative player position starts prebuffering at 0.
            session.start(player.currentPosition.coerceAtLeast(0L), maxBufferMs, resumeBufferMs, minBufferMs)
        }
    }

    /**
     * Does nothing when inactive. keepChunks keeps the chunk directory, for a new source whose
     * audio may already be there.
     */
    fun stopPrebuffering(keepChunks: Boolean = false) {
        if (active) {
            active = false
            currentUrl = null
            currentCueId = null
            // This drops any queued poll. The runnable would also stop rescheduling itself once it
            // sees active as false.
            handler.removeCallbacks(pollTask)
            val currentSession = session
            if (currentSession != null) {
                // The jobs are cancelled before session is set to null, because after that nothing
                // here can reach them.
                currentSession.prebufferJob?.cancel()
                currentSession.prebufferJob = null
                currentSession.pendingJob?.cancel()
                currentSession.pendingJob = null
            }
            session = null
            synchronized(cueCache.lock) {
                cueCache.cues.clear()
            }
            onCueChanged.invoke(null)
            onStateChanged.invoke(PrebufferState.DISABLED)
            // A failed delete is swallowed, and all the state above is already reset by then.
            try {
                val baseDir = File(appContext.cacheDir, "ai_audio_chunks")
                if (!keepChunks && baseDir.exists()) {
                    baseDir.deleteRecursively()
                }
            } catch (e: Exception) {
            }
        }
    }
}
