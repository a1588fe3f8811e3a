package app.ui.handlers3

import android.graphics.Color
import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Primary hue bar (degrees): a drag writes the full-saturation colour into the hex field, whose
 * watcher applies it.
 */
class ColorSeekBarListener(private val activity: SubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val color = Color.HSVToColor(floatArrayOf(progress.toFloat(), 1f, 1f))
            activity.binding.hexColorInput.setText(String.format("%06X", 0xFFFFFF and color))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
