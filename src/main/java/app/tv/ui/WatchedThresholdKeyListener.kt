/*
 * Lets the D-pad move the watched-threshold seek bar in steps of 5 within 0 to 100 and saves each
 * new value to Prefs.
 */
package app.tv.ui

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

internal class WatchedThresholdKeyListener(private val activity: TvSettingsActivity) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (event.action) {
            KeyEvent.ACTION_DOWN -> when (keyCode) {
                // Returning true consumes the key. At a bound, or on key up, the method returns
                // false and the system handles the key as usual.
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (activity.binding.seekBarWatchedThreshold.progress < 100) {
                    // From 98 this requests 103, and setProgress clamps it to the bar's maximum.
                    activity.binding.seekBarWatchedThreshold.progress += 5
                    Prefs.setWatchedThreshold(activity.binding.seekBarWatchedThreshold.progress)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> if (activity.binding.seekBarWatchedThreshold.progress > 0) {
                    activity.binding.seekBarWatchedThreshold.progress -= 5
                    Prefs.setWatchedThreshold(activity.binding.seekBarWatchedThreshold.progress)
                    return true
                }
            }
        }
        return false
    }
}
