/*
 * Lets Left and Right on the trebleSeek bar step its progress by 5 instead of moving focus, within
 * bounds of 0 and 360.
 */
package app.tv.ui

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleSeekKeyListener(private val activity: TvSubtitleSettingsActivity) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down is handled. Key-up and other keys return false, so default
        // handling applies.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // The guard checks the value before stepping, e.g. at 358 Right still adds 5, and
                // the bar's own range then limits the new value.
                if (this.activity.binding.trebleSeek.progress > 0) {
                    val seek = this.activity.binding.trebleSeek
                    seek.setProgress(seek.getProgress() - 5)
                }

                // The key is consumed even at a bound, so Left at 0 keeps focus on the bar.
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (this.activity.binding.trebleSeek.progress < 360) {
                    val seek = this.activity.binding.trebleSeek
                    seek.setProgress(seek.getProgress() + 5)
                }

                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }
}
