/*
 * Progress set from code reports fromUser as false and is skipped. This stops a programmatic bar
 * update from rewriting the hex field.
 */
package app.ui.handlers3

import android.graphics.Color
import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Secondary hue bar (degrees): a drag writes the colour into the secondary hex field.
 */
class HueSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val color = Color.HSVToColor(floatArrayOf(progress.toFloat(), 1f, 1f))
            // Masking with 0xFFFFFF drops the alpha byte so that six digits remain. Progress 120
            // gives 00FF00.
            activity.binding.secondaryHexInput.setText(String.format("%06X", 0xFFFFFF and color))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
