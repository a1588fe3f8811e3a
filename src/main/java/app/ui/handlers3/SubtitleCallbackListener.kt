/*
 * Takes the font-picker result for the subtitle settings screen, copies the picked font into the
 * app's custom_fonts directory and selects it in the primary or secondary font spinner, depending
 * on isSecondaryFontPick. The file name comes from the content provider's display name and is
 * sanitised, then looked up in customFonts after both spinners reload, so the reload must run
 * before the lookup. A cancelled pick only reloads the spinners.
 */
package app.ui.handlers3

import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnSuccessListener
import java.io.File
import java.io.FileOutputStream

/** Handles the custom font picker result; the remaining callbacks stood for player and messaging internals. */
class SubtitleCallbackListener(val receiver: Any, val op: Int) : ActivityResultCallback<ActivityResult>, OnSuccessListener<Any?>,
    ListenerSet.Event<Any> {

    /**
     * The source argument is unused; event becomes the receiver with op 4.
     */
    constructor(source: AnalyticsListener.EventTime, event: DecoderCounters) : this(event, 4)

    override fun onActivityResult(obj: ActivityResult) {
        val result = obj
        val activity = receiver as SubtitleSettingsActivity
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                try {
                    val cursor = activity.contentResolver.query(uri, null, null, null, null)
                    // Fallback name used when the provider returns no cursor or the display-name
                    // read throws, for example when the column is missing and getColumnIndex gives
                    // -1.
                    var fileName = "custom_font.ttf"
                    if (cursor != null) {
                        val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        try { fileName = cursor.getString(nameIndex) } catch (ignored: Exception) {}
                        cursor.close()
                    }

                    val inputStream = activity.contentResolver.openInputStream(uri)
                    if (inputStream != null) {
                        val fontsDir = File(activity.filesDir, "custom_fonts")
                        if (!fontsDir.exists()) fontsDir.mkdirs()
                        // Every character outside letters, digits, underscore, dot and hyphen
                        // becomes an underscore, so "My Font (1).ttf" is stored as
                        // "My_Font__1_.ttf"; an existing file with the same safe name is
                        // overwritten.
                        val safeFileName = fileName.replace(Regex("[^A-Za-z0-9_.-]"), "_")
                        val destFile = File(fontsDir, safeFileName)
                        // Both streams are closed by use even if the copy throws.
                        inputStream.use {
                            FileOutputStream(destFile).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        activity.loadFontSpinner()
                        activity.loadSecondaryFontSpinner()

                        // The copied file is found only if the reloaded customFonts lists the safe
                        // name; with no match the file stays on disk but no style, path or
                        // selection is saved.
                        val index = activity.customFonts.indexOfFirst { it.name == safeFileName }
                        if (index != -1) {
                            if (activity.isSecondaryFontPick) {
                                activity.secondaryFontTouched = true
                                // Custom fonts sit after an offset of 6, so the third custom font,
                                // index 2, gets style 8, and that same value is the spinner
                                // position.
                                activity.subtitleSecFontStyle = index + 6
                                Prefs.setCustomSubtitleSecFontPath(destFile.absolutePath)
                                activity.binding.secondaryFontSpinner.setSelection(activity.subtitleSecFontStyle)
                            } else {
                                activity.subtitleFontStyle = index + 6
                                Prefs.setCustomSubtitleFontPath(destFile.absolutePath)
                                activity.binding.fontSpinner.setSelection(activity.subtitleFontStyle)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any provider, file or copy failure in the block ends here with only a short
                    // toast.
                    Toast.makeText(activity, "Error loading font file", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            activity.loadFontSpinner()
            activity.loadSecondaryFontSpinner()
        }
    }

    override fun invoke(obj: Any) {
        // Stood for ExoPlayer listener events whose owners (ExoPlayerImpl's component listener and
        // the decoder counters' event) ExoPlayer keeps private.
        throw UnsupportedOperationException("ExoPlayer listener internals are private")
    }

    override fun onSuccess(obj: Any?) {
        // Stood for firebase-messaging's token store, which that library keeps internal.
        throw UnsupportedOperationException("firebase-messaging token store is internal")
    }
}
