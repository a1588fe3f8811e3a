/*
 * Runs a deferred action chosen by an integer code. Code 0 treats the hosts as the player activity
 * and a text view, and in TV mode focuses that view while the player controls are not fully
 * visible.
 */
package app.ui.listeners

import android.widget.TextView
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class DelayedActionRunnable(private val actionType: Int, private val mainHost: Any, private val subHost: Any) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                val activity = mainHost as PlayerActivity
                val button = subHost as TextView
                if (activity.isTvMode()) {
                    val playerView = activity.playerView
                    if (playerView != null && !playerView.isControllerFullyVisible()) {
                        // The view is made focusable first, because Android ignores requestFocus
                        // on a view that cannot take focus.
                        button.isFocusable = true
                        button.requestFocus()
                    }
                }
            }
            else -> {
                // Stood for a library helper that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library helper")
            }
        }
    }
}
