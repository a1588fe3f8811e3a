/*
 * Text written by the secondary hue bar's listener arrives here like typed input. Only a complete
 * six-character value changes the secondary colour.
 */
package app.ui.handlers3

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Secondary colour field: six hex digits set the colour and move the secondary hue bar.
 */
class SecondaryHexColorTextWatcher(private val activity: SubtitleSettingsActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val hex = s.toString()
        // Other lengths are ignored. A non-hex six-character value throws in parseColor before
        // anything is stored, leaving the colour and the bar unchanged.
        if (hex.length == 6) {
            try {
                val color = Color.parseColor("#$hex")
                activity.subtitleSecFontColor = "#$hex"
                val hsv = FloatArray(3)
                Color.colorToHSV(color, hsv)
                // The hue in degrees is truncated: FF0000 gives 0 and 00FF00 gives 120. Progress
                // set from code reports fromUser as false.
                activity.binding.secondaryHueBar.progress = hsv[0].toInt()
                activity.applyPreviewStyle()
            } catch (e: IllegalArgumentException) {
            }
        }
    }
}
