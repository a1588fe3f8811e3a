/*
 * Each progress change stores the primary bottom padding as a fraction, updates its percent label
 * and refreshes the preview.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Primary bottom-margin bar: a percentage of the preview height.
 */
class OutlineWidthSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 15 stores 0.15, and the label shows 15%. The stored range is 0 to 1 for a
        // 0..100 bar.
        activity.subtitleBottomPadding = progress / 100f
        activity.binding.bottomPaddingValue.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
