package app.tasks

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class VisibilityRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for media3's PlayerControlViewLayoutManager (minimal-mode layout update of
                // the controls and DefaultTimeBar scrubber), which is package-private.
                throw UnsupportedOperationException("PlayerControlViewLayoutManager is package-private")
            }
            else -> {
                val activity = target as PlayerActivity
                val playerActivity = activity
                // hasFocus is also true when a child holds focus. onControlFocusLost runs only
                // when focus has left the whole control tree.
                if (playerActivity.controlsView != null && !playerActivity.controlsView!!.hasFocus()) {
                    playerActivity.onControlFocusLost()
                }
            }
        }
    }
}
