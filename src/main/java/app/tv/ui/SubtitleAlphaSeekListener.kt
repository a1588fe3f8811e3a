/*
 * Maps the seek bar's 0–100 percent to a 0–255 bgOpacity, shows the percent in infoText1 and
 * redraws the preview.
 */
package app.tv.ui

import android.widget.SeekBar
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleAlphaSeekListener(private val activity: TvSubtitleSettingsActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Example: 50 gives 0xFF × 0.5 = 127.5, which is truncated to 127.
        activity.bgOpacity = (0xFF * (progress.toFloat() / 100.0f)).toInt()
        activity.binding.infoText1.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
