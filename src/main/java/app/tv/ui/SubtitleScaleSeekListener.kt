/*
 * Turns the seek bar percent into a subtitle fontSize between 0.02 and 0.12. Unless colorLoaded is
 * set, it moves speedSeek and its label to a percent derived from that size, then redraws the
 * preview.
 */
package app.tv.ui

import android.widget.SeekBar
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleScaleSeekListener(private val activity: TvSubtitleSettingsActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?, progress: Int, fromUser: Boolean,
    ) {
        activity.fontSize = 0.02f + (progress.toFloat() / 100.0f) * 0.1f
        activity.binding.timeText.text = "$progress%"
        if (!activity.colorLoaded) {
            // Example: progress 100 gives fontSize 0.12, and (0.078 − 0.02) / 0.1 × 100 gives
            // about 58. At progress 0 the result is negative and clamps to 0.
            val brightnessProgress = (
                (activity.fontSize * 0.65f - 0.02f) / 0.1f * 100
            ).toInt().coerceIn(0, 100)
            activity.binding.speedSeek.progress = brightnessProgress
            activity.binding.labelBrightness.text = "$brightnessProgress%"
        }
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
