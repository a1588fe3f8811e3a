/*
 * Each progress change updates the primary background alpha, its percent label and the preview
 * style.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Primary background bar: a percentage of the 0..255 alpha.
 */
class OpacitySeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Example: progress 40 gives 255 × 0.4 = 102. Progress 50 truncates 127.5 to 127.
        activity.subtitleBgOpacity = (255 * (progress / 100f)).toInt()
        activity.binding.bgOpacityValue.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
