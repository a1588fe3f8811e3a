/*
 * Stores the seek bar percent as a bottomPadding from 0.0 to 1.0, shows it in infoText2 and
 * redraws the preview.
 */
package app.tv.ui

import android.widget.SeekBar
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleStrengthSeekListener(private val activity: TvSubtitleSettingsActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Example: progress 25 gives 0.25; multiplying by 1.0f leaves the value unchanged.
        activity.bottomPadding = (progress.toFloat() / 100.0f) * 1.0f
        activity.binding.infoText2.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
