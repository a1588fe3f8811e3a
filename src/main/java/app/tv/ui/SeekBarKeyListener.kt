/*
 * Lets the D-pad move the subtitle fade seek bar by reading and writing its progress through the
 * activity's binding.
 */
package app.tv.ui

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

/**
 * Handles D-pad left/right key-down events on the subtitle settings [android.widget.ProgressBar].
 * Steps progress by 5 per keypress while it stays within 0..100.
 */
internal class SeekBarKeyListener(
    private val subtitleSettings: TvSubtitleSettingsActivity
) : View.OnKeyListener {

    companion object {
        private const val PROGRESS_STEP = 5
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down is handled, so one press makes one step; key-up and null events return
        // false and fall through.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The bound is checked before the step, so a progress of 3 becomes -2, which
                // ProgressBar clamps to its minimum.
                if (subtitleSettings.binding.fadeSeek.progress > 0) {
                    subtitleSettings.binding.fadeSeek.progress -= PROGRESS_STEP
                }
                // The key is consumed even at a limit, so focus stays on the bar.
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (subtitleSettings.binding.fadeSeek.progress < 100) {
                    subtitleSettings.binding.fadeSeek.progress += PROGRESS_STEP
                }
                true
            }
            else -> false
        }
    }
}
