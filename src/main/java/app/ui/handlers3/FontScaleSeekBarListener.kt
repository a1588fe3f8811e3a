/*
 * Each progress change, including one set from code, stores the primary size and refreshes the
 * label and the preview.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Primary size bar: 0..100 maps onto a size fraction of 0.02..0.12.
 */
class FontScaleSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Example: progress 50 gives 0.02 + 0.5 × 0.10, about 0.07. The label shows the raw
        // progress, 50%, not the fraction.
        activity.subtitleFontSize = 0.02f + (progress / 100f) * 0.10f
        activity.binding.fontSizeValue.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
