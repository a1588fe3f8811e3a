/*
 * Each progress change stores the secondary size, updates its percent label and refreshes the
 * preview.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Secondary size bar, on the same scale as the primary one.
 */
class LineSpacingSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 0 gives 0.02, 100 gives 0.12, and 50 gives about 0.07. The label shows the raw
        // progress.
        activity.subtitleSecFontSize = 0.02f + (progress / 100f) * 0.10f
        activity.binding.lineSpacingValue.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
