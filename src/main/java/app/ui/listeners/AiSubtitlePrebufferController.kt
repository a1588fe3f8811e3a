package app.ui.listeners

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches and transcribes subtitle audio in sequential chunks ahead of the
 * playback position and stores the resulting cues in [cueStore].
 * Runs in a background coroutine loop until the scope is cancelled or
 * too many consecutive chunks fail.
 */
class AiSubtitlePrebufferController(
    private val parser: DeepgramClient,
    private val source: SubtitleSource,
    private val cueStore: SubtitleCueStore,
    private val scope: CoroutineScope,
    private val currentPosition: () -> Long,
    private val duration: () -> Long,
    private val onPrefetchNeeded: () -> Unit,
    private val onError: (Throwable) -> Unit
) {
    var prebufferJob: Job? = null
    @Volatile private var bufferedUntil = 0L
    @Volatile private var prefetchTriggered = false
    var pendingJob: Job? = null

    fun start(startMs: Long, leadMs: Long, chunkMs: Long, prefetchMinMs: Long) {
        // Cancels any earlier loop so only one prebuffer job advances bufferedUntil at a time.
        prebufferJob?.cancel()
        // Negative start positions are clamped to 0.
        val baseMs = startMs.takeIf { it >= 0L } ?: 0L
        bufferedUntil = baseMs
        prefetchTriggered = false
        prebufferJob = scope.launch {
            var currentPos = baseMs
            var failures = 0
            // Trigger prefetch immediately if we won't have enough buffer time
            val vidDur = duration()
            // A duration of 0 or less counts as unknown. Example: duration 100_000, base 95_000
            // and prefetchMin 10_000 leave only 5_000 ms, so prefetch fires at once.
            if (vidDur > 0L && vidDur - baseMs < prefetchMinMs) {
                prefetchTriggered = true
                onPrefetchNeeded()
            }
            while (isActive) {
                val vidEnd = duration()
                // With an unknown duration, the limit sits five minutes past playback and moves
                // forward as playback does.
                val limit = if (vidEnd > 0L) vidEnd else currentPosition() + 300_000L
                if (currentPos >= limit) {
                    // Nothing left to buffer yet; poll until the limit moves
                    delay(500)
                    continue
                }
                val end = minOf(currentPos + chunkMs, limit)
                // A tail shorter than one second is skipped without a fetch. Example: limit 60_500
                // with currentPos 60_000.
                if (end - currentPos < 1_000L) {
                    currentPos = end; continue
                }
                try {
                    val payload = source.fetchChunk(currentPos, end)
                    if (payload.isNotEmpty()) {
                        val cues = withContext(Dispatchers.IO) {
                            transcribeChunk(payload, parser, currentPos)
                        }
                        cueStore.addCues(cues)
                    }
                    // Advances even for an empty payload, so empty chunks still count as buffered.
                    bufferedUntil = end
                    failures = 0
                    // Notify once enough has been buffered
                    if (!prefetchTriggered && bufferedUntil - baseMs >= prefetchMinMs) {
                        prefetchTriggered = true
                        onPrefetchNeeded()
                    }
                    currentPos = end
                    // Wait until playback gets close to the buffered end
                    while (isActive && currentPosition() + leadMs < bufferedUntil) delay(300)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failures++
                    if (failures >= 5) { onError(e); break }
                    delay(1000)
                    currentPos = end
                }
            }
        }
    }
}
