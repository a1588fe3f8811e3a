/*
 * Watches the hex color field on the subtitle settings screen. Once exactly six characters are
 * typed, it applies them as the secondary font color, moves the hue bar to match and refreshes the
 * preview.
 */
package app.tv.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class HexColorTextWatcher2(private val activity: TvSubtitleSettingsActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // HueSeekBarListener sets fontSizeLoaded while it writes into this field, so this return
        // keeps its own text change from being handled a second time.
        if (activity.fontSizeLoaded) return
        val hex = s.toString()
        // Shorter or longer text is ignored until it reaches exactly six characters.
        if (hex.length == 6) {
            try {
                val hexColor = "#$hex"
                val color = Color.parseColor(hexColor)
                activity.secFontColor = hexColor
                activity.bgOpacityLoaded = true
                val hsv = FloatArray(3)
                // Only the hue is kept; for example, "00FF00" gives hue 120, so volumeSeek moves
                // to 120.
                Color.colorToHSV(color, hsv)
                activity.binding.volumeSeek.progress = hsv[0].toInt()
                activity.applyPreviewStyle()
            } catch (e: IllegalArgumentException) {
                // Not a valid color yet; ignore the input.
            }
        }
    }
}
