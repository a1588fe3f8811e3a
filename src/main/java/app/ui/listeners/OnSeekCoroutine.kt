/*
 * Waits 800 ms, then restarts prebuffering at seekPosition with 60 s, 20 s and 20 s buffers.
 */
package app.ui.listeners

import kotlinx.coroutines.delay

suspend fun AiSubtitlePrebufferController.onSeekCoroutine(seekPosition: Long) {
    delay(800)
    start(seekPosition, 60_000L, 20_000L, 20_000L)
}
