/*
 * Key listener for the server list in the player. On key-down it holds D-pad focus inside the list
 * at its edges. Left, or up from the first item, sends focus back to the player controls.
 * Returning true consumes the key, and false lets the default focus search run.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.View

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class FocusKeyListener(
    val index: Int,
    val owner: PlayerActivity.ServerAdapter,
    val activity: PlayerActivity
) : View.OnKeyListener {
    override fun onKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Key-up and null events are passed on untouched.
        if (event?.action != KeyEvent.ACTION_DOWN) return false

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (index == 0) {
                    // Move focus back to the player controls
                    val target = if (activity.playerState == 3) R.id.controlRewind else R.id.controlPlayPause
                    activity.findViewById<View>(target)?.requestFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (index == owner.items.size - 1) {
                    // Keep focus on the last item
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Move focus back to the player controls
                val target = if (activity.playerState == 3) R.id.controlRewind else R.id.controlPlayPause
                activity.findViewById<View>(target)?.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Keep focus in the list
                return true
            }
        }
        return false
    }
}
