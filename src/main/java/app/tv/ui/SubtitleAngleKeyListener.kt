/*
 * D-pad left and right presses move the activity's volume seek bar down or up by 5, stepping only
 * while the progress is above 0 or below 360. Other keys and every non-down action return false,
 * so default handling continues.
 */
package app.tv.ui

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleAngleKeyListener(val activity: TvSubtitleSettingsActivity) :
    View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Left/right are consumed even when the bar is already at its limit
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                val volume = activity.binding.volumeSeek
                if (volume.progress > 0) {
                    // Starting from 3, this asks for -2; ProgressBar clamps setProgress to its
                    // range, so the bar lands on 0.
                    volume.progress = volume.progress - 5
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                val volume = activity.binding.volumeSeek
                // The 360 limit is only this check; the bar still clamps at its own max if that is
                // lower.
                if (volume.progress < 360) {
                    volume.progress = volume.progress + 5
                }
                return true
            }
        }
        return false
    }
}
