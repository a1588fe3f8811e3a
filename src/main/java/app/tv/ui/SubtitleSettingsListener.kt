/*
 * Reacts to picks in a subtitle font spinner. The last entry opens a system picker for a font
 * file; any other entry becomes the secondary font style, saves or clears a custom font path and
 * redraws the preview. The flags it reads and sets live on the activity.
 */
package app.tv.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class SubtitleSettingsListener(
    private val activity: TvSubtitleSettingsActivity,
    private val fontNames: List<String>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (activity.secLoaded) return
        activity.delayLoaded = true

        // Only the final position, fontNames.size - 1, opens the picker; e.g. with 8 names, that
        // is position 7.
        if (position == fontNames.size - 1) {
            activity.fontColorLoaded = true
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                // The wildcard type combined with EXTRA_MIME_TYPES narrows the chooser's offer to
                // TrueType and OpenType font types.
                type = "*/*"
                putExtra(
                    Intent.EXTRA_MIME_TYPES, arrayOf(
                        "font/ttf",
                        "font/otf",
                        "application/x-font-ttf",
                        "application/x-font-otf"
                    )
                )
            }
            try {
                activity.fontPickerLauncher.launch(
                    Intent.createChooser(intent, "Select Font"),
                )
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.unknown_error),
                    Toast.LENGTH_LONG,
                )
                .show()
                // When the picker fails to launch, the spinner falls back to the secondary style
                // if it is non-negative, otherwise to fontStyle; e.g. secFontStyle -1 and
                // fontStyle 2 select 2.
                val importantValue = if (activity.secFontStyle < 0) {
                    activity.fontStyle
                } else {
                    activity.secFontStyle
                }
                activity.binding.qualitySpinner.setSelection(importantValue)
            }
        } else {
            activity.secFontStyle = position
            // Positions from 6 up index customFontFiles from zero, so position 7 uses
            // customFontFiles[1]; lower positions clear the path.
            if (position >= 6) {
                try {
                    Prefs.setCustomSubtitleSecFontPath(
                        activity.customFontFiles[position - 6].absolutePath)
                } catch (e: Exception) {
                }
            } else {
                Prefs.setCustomSubtitleSecFontPath(null)
            }
            // The preview is redrawn after the prefs change so that it shows the newly chosen
            // font.
            activity.applyPreviewStyle()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
