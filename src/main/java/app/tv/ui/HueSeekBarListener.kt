/*
 * Turns movement of the hue bar into a fully saturated, full-brightness color. It writes that
 * color's hex into the search field and applies it as the secondary font color.
 */
package app.tv.ui

import android.graphics.Color
import android.widget.SeekBar
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class HueSeekBarListener(private val activity: TvSubtitleSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser || (seekBar?.hasFocus() == true)) {
            activity.bgOpacityLoaded = true
            // This is set before setText so that HexColorTextWatcher2 returns early instead of
            // handling the change again.
            activity.fontSizeLoaded = true
            val color = Color.HSVToColor(floatArrayOf(progress.toFloat(), 1f, 1f))
            // Masking drops the alpha; progress 120 gives 0xFF00FF00, which is formatted as
            // "00FF00".
            val hex = String.format("%06X", 0xFFFFFF and color)
            activity.binding.searchInput.setText(hex)
            activity.secFontColor = "#$hex"
            activity.applyPreviewStyle()
            activity.fontSizeLoaded = false
        }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
