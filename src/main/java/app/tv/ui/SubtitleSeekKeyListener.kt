package app.tv.ui

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleSeekKeyListener(private val activity: TvSubtitleSettingsActivity) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down (action 0) is handled. Key-up and other keys return false, so default
        // handling applies.
        if (event.action == 0) {
            // 21 and 22 are the D-pad left and right keys
            if (keyCode == 21) {
                // Steps by 5 between 0 and 360. At a limit the key is still consumed, so focus
                // stays on the seek bar.
                if (this.activity.binding.trebleSeek.progress > 0) {
                    val seek = this.activity.binding.trebleSeek
                    seek.setProgress(seek.getProgress() - 5)
                }

                return true
            } else if (keyCode == 22) {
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
