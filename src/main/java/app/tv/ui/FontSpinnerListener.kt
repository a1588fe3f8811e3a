/*
 * Reacts to subtitle font choices on the TV subtitle settings screen. The last entry opens a file
 * picker for font files. Any other position is stored as fontStyle. Positions from 6 upward also
 * save the matching custom font file's path in Prefs, and lower positions clear it. Afterwards the
 * selection is mirrored to qualitySpinner unless delayLoaded is set, and the preview is redrawn.
 */
package app.tv.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class FontSpinnerListener(
    private val activity: TvSubtitleSettingsActivity,
    private val customFonts: ArrayList<String>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Check if "Add Custom Font" was selected
        if (position == customFonts.size - 1) {
            activity.fontColorLoaded = false
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("font/ttf", "font/otf", "application/x-font-ttf", "application/x-font-otf")
                )
            }
            try {
                activity.fontPickerLauncher.launch(Intent.createChooser(intent, "Select Font"))
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.no_file_manager_found), Toast.LENGTH_LONG).show()
                // When no picker can be launched, languageSpinner is reset to the stored
                // fontStyle.
                activity.binding.languageSpinner.setSelection(activity.fontStyle)
            }
            return
        }
        activity.fontStyle = position
        if (position >= 6) {
            try {
                val customFontFiles = activity.customFontFiles
                // Custom fonts start index is 6
                val fontFile = customFontFiles[position - 6]
                Prefs.setCustomSubtitleFontPath(fontFile.absolutePath)
            } catch (e: Exception) {
            }
        } else {
            Prefs.setCustomSubtitleFontPath(null)
        }

        if (!activity.delayLoaded) {
            // secLoaded is true only around the mirrored setSelection, which marks that change as
            // coming from this listener.
            activity.secLoaded = true
            activity.binding.qualitySpinner.setSelection(position)
            activity.secLoaded = false
        }

        activity.applyPreviewStyle()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
