/*
 * Imports a font file picked through the activity result API into the app's custom_fonts directory
 * and selects it on the subtitle settings screen. After copying, both font spinners are rebuilt
 * and the new file is looked up by name in customFontFiles. Its spinner position is then saved as
 * the secondary or the primary subtitle font, depending on fontColorLoaded. The other two
 * callbacks do not use target: the ExoPlayer event only casts its listener, and handle always
 * throws.
 */
package app.core

import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

/**
 * target is a TvSubtitleSettingsActivity for onActivityResult; the other callbacks stood for
 * library internals.
 */
class SubtitleFontPicker(
    private val target: Any,
) : ListenerSet.Event<Any>, Deferred.DeferredHandler<Any?>, ActivityResultCallback<ActivityResult> {
    /**
     * The event time is dropped and the list becomes target, so an instance built this way must
     * not receive onActivityResult, which casts target to the activity.
     */
    constructor(eventInfo: AnalyticsListener.EventTime, list: List<*>) : this(list)

    override fun onActivityResult(obj: ActivityResult) {
        val result = obj
        val activity = target as TvSubtitleSettingsActivity
        // -1 is Activity.RESULT_OK; any other result code only rebuilds the spinners.
        if (result.resultCode == -1) {
            val data = result.data?.data ?: return
            try {
                // This name is kept when the provider returns no cursor or when reading the
                // display-name column throws, for example because the column index is -1.
                var fontFileName = "custom_font.ttf"
                activity.contentResolver.query(data, null, null, null, null)?.let { cursor ->
                    val nameIndex = cursor.getColumnIndex("_display_name")
                    cursor.moveToFirst()
                    try {
                        fontFileName = cursor.getString(nameIndex)
                    } catch (e: Exception) {
                    }
                    cursor.close()
                }
                activity.contentResolver.openInputStream(data)?.let { inputStream ->
                    val fontsDir = File(activity.filesDir, "custom_fonts")
                    if (!fontsDir.exists()) {
                        fontsDir.mkdirs()
                    }
                    // Every character other than a letter, digit, underscore, dot or hyphen
                    // becomes an underscore, including path slashes. For example, "My Font
                    // (1).ttf" is stored as "My_Font__1_.ttf".
                    val safeFileName = Pattern.compile("[^A-Za-z0-9_.-]").matcher(fontFileName).replaceAll("_")
                    val fontFile = File(fontsDir, safeFileName)
                    // Both streams are closed by use even when the copy throws, and an existing
                    // file with the same name is overwritten.
                    inputStream.use { input ->
                        FileOutputStream(fontFile).use { outputStream ->
                            input.copyTo(outputStream, 8192)
                        }
                    }
                    activity.populateFontSpinner()
                    activity.populateSecFontSpinner()
                    var selectedIndex = -1
                    for (i in activity.customFontFiles.indices) {
                        if (activity.customFontFiles[i].name == safeFileName) {
                            selectedIndex = i
                            break
                        }
                    }
                    // If no entry in customFontFiles has the saved name, the file stays on disk
                    // but nothing is selected.
                    if (selectedIndex != -1) {
                        // Custom fonts follow the first six spinner entries
                        if (activity.fontColorLoaded) {
                            activity.delayLoaded = true
                            // For example, the third custom font, at index 2, maps to spinner
                            // position 8.
                            activity.secFontStyle = 6 + selectedIndex
                            Prefs.setCustomSubtitleSecFontPath(fontFile.absolutePath)
                            activity.binding.qualitySpinner.setSelection(activity.secFontStyle)
                        } else {
                            activity.fontStyle = selectedIndex + 6
                            Prefs.setCustomSubtitleFontPath(fontFile.absolutePath)
                            activity.binding.languageSpinner.setSelection(activity.fontStyle)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure in the query, the stream opening, the copy or the selection ends here
                // with a short toast, and anything already written to disk stays.
                Toast.makeText(activity, "Error loading font file", Toast.LENGTH_SHORT).show()
            }
        } else {
            activity.populateFontSpinner()
            activity.populateSecFontSpinner()
        }
    }

    override fun handle(provider: Provider<Any?>) {
        // Stood for a Firebase holder of the internal auth provider, which Firebase keeps internal.
        throw UnsupportedOperationException("Firebase internal auth provider is internal")
    }

    override fun invoke(listener: Any) {
        listener as AnalyticsListener
    }
}
