/*
 * Applies a typed hex colour as the subtitle font colour. A valid value sets fontColor and moves
 * trebleSeek to the colour's hue. Unless bgOpacityLoaded is set, it also copies the colour to
 * volumeSeek, searchInput and secFontColor, then redraws the preview. Text changes made while
 * initialized is set are skipped, which is how HueSeekListener's own setText avoids feeding back.
 */
package app.tv.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class HexColorTextWatcher(private val activity: TvSubtitleSettingsActivity) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (activity.initialized) return
        val hex = s.toString()
        // Only six characters are parsed; e.g. "FF8000" has hue 30, which puts trebleSeek at 30,
        // and text that does not parse is ignored.
        if (hex.length == 6) {
            try {
                val parsed = Color.parseColor("#$hex")
                activity.fontColor = "#$hex"
                val parsedH = FloatArray(3)
                android.graphics.Color.colorToHSV(parsed, parsedH)
                activity.binding.trebleSeek.progress = parsedH[0].toInt()
                if (!activity.bgOpacityLoaded) {
                    activity.fontSizeLoaded = true
                    activity.binding.volumeSeek.progress = parsedH[0].toInt()
                    activity.binding.searchInput.setText(hex)
                    activity.secFontColor = "#$hex"
                    activity.fontSizeLoaded = false
                }
                activity.applyPreviewStyle()
            } catch (e: IllegalArgumentException) {
                /* Invalid color */
            }
        }
    }
}
