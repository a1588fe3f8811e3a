/*
 * Each progress change, whether from the user or from code, updates the secondary background
 * alpha, its percent label and the preview style.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Secondary background bar: a percentage of the 0..255 alpha.
 */
class BackgroundAlphaSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Example: progress 50 gives 255 × 0.5 = 127.5, which is truncated to 127. Progress 100
        // gives 255.
        activity.subtitleSecBgOpacity = (255 * (progress / 100f)).toInt()
        activity.binding.backgroundAlphaValue.text = "$progress%"
        activity.applyPreviewStyle()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
