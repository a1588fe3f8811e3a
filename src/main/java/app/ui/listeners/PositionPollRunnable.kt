package app.ui.listeners

/**
 * Mode 0 polls the manager's playback position every 100 ms while it is active.
 */
class PositionPollRunnable(
    private val target: Any,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val manager = target as AiSubtitleManager
                if (manager.active) {
                    val currentPosition = manager.player.currentPosition
                    val store = manager.cueCache
                    // Cue whose [startMs, endMs) range covers the playback position
                    val cue = synchronized(store.lock) {
                        store.cues.firstOrNull { currentPosition >= it.startMs && currentPosition < it.endMs }
                    }
                    // Fires only when the cue id changes, including to or from no cue.
                    if (cue?.id != manager.currentCueId) {
                        manager.currentCueId = cue?.id
                        manager.onCueChanged.invoke(cue)
                    }
                    // Re-posts itself; the loop ends when active is false or the task is removed.
                    manager.handler.postDelayed(this, 100L)
                }
            }
            else -> {
                // Stood for a library callback that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library callback")
            }
        }
    }
}
