package app.tv.ui

import android.graphics.Color
import android.widget.SeekBar
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class HueSeekListener(private val activity: TvSubtitleSettingsActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // As HueSeekBarListener: only a drag or a change while focused sets the colour, so a hue
        // that HexColorTextWatcher or the screen's set-up puts on the bar keeps the typed colour.
        if (!fromUser && seekBar?.hasFocus() != true) return
        // Stays true for the whole update so HexColorTextWatcher ignores the setText calls below,
        // then is reset at the end.
        activity.initialized = true
        val hue = progress.toFloat()
        val rgbColor = android.graphics.Color.HSVToColor(floatArrayOf(hue, 1.0f, 1.0f))
        // Drops alpha and keeps six hex digits; hue 0 gives "FF0000".
        val hex = "%06X".format(rgbColor and 0xFFFFFF)
        activity.binding.urlInput.setText(hex)
        activity.fontColor = "#$hex"

        // Copies the colour to the second set of controls unless bgOpacityLoaded is set.
        if (!activity.bgOpacityLoaded) {
            activity.fontSizeLoaded = true
            activity.binding.volumeSeek.progress = progress
            activity.binding.searchInput.setText(hex)
            activity.secFontColor = "#$hex"
            activity.fontSizeLoaded = false
        }
        activity.applyPreviewStyle()
        activity.initialized = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
