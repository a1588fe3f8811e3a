package app.core

import android.widget.Toast
import app.firebase.ProviderHolder
import app.firebase.interop.AuthProvider
import app.inject.Deferred
import app.inject.Provider
import app.media.util.ListenerSet
import app.result.ActivityOutcome
import app.result.ResultCallback
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

/**
 * target is a TvSubtitleSettingsActivity for onResult and a ProviderHolder for handle.
 */
class SubtitleFontPicker(
    private val target: Any,
) : ListenerSet.Event, Deferred.Handler, ResultCallback {
    /**
     * The list becomes the target and eventInfo is dropped.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, list: List<*>) : this(list)

    override fun onResult(obj: Any?) {
        val result = obj as ActivityOutcome
        val activity = target as TvSubtitleSettingsActivity
        // -1 is Activity.RESULT_OK; any other code only rebuilds the spinners.
        if (result.resultCode == -1) {
            val data = result.data?.data ?: return
            try {
                // Kept when the provider gives no display name.
                var fontFileName = "custom_font.ttf"
                activity.contentResolver.query(data, null, null, null, null)?.let { cursor ->
                    val nameIndex = cursor.getColumnIndex("_display_name")
                    cursor.moveToFirst()
                    // A missing column gives index -1, and getString then throws; the exception is
                    // swallowed, so the default name stays.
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
                    // Any character other than letters, digits, _ . - becomes _, so "My Font
                    // (1).ttf" becomes "My_Font__1_.ttf" and the name cannot reach outside
                    // custom_fonts.
                    val safeFileName = Pattern.compile("[^A-Za-z0-9_.-]").matcher(fontFileName).replaceAll("_")
                    val fontFile = File(fontsDir, safeFileName)
                    // An existing font with the same cleaned name is overwritten.
                    val outputStream = FileOutputStream(fontFile)
                    inputStream.copyTo(outputStream, 8192)
                    inputStream.close()
                    outputStream.close()
                    // The spinners are rebuilt before the lookup so that customFontFiles contains
                    // the new file.
                    activity.populateFontSpinner()
                    activity.populateSecFontSpinner()
                    var selectedIndex = -1
                    for (i in activity.customFontFiles.indices) {
                        if (activity.customFontFiles[i].name == safeFileName) {
                            selectedIndex = i
                            break
                        }
                    }
                    // If the file is not listed, nothing is selected and no path is saved.
                    if (selectedIndex != -1) {
                        // Custom fonts follow the first six spinner entries
                        if (activity.fontColorLoaded) {
                            activity.delayLoaded = true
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
                // Any failure in the query, copy or spinner update ends here.
                Toast.makeText(activity, "Error loading font file", Toast.LENGTH_SHORT).show()
            }
        } else {
            activity.populateFontSpinner()
            activity.populateSecFontSpinner()
        }
    }

    override fun handle(provider: Provider) {
        // Assignment and initialize happen under the holder's lock, so other code locking the
        // holder never sees them half done.
        synchronized(target as ProviderHolder) {
            val authProvider = provider.get() as AuthProvider?
            (target as ProviderHolder).provider = authProvider
            authProvider?.initialize()
            Unit
        }
    }

    override fun invoke(listener: Any?) {
        listener as PlaybackListener
    }
}
