package app.ui.handlers3

import android.widget.Toast
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileOutputStream
import y4.L_2
import y4.t0_2

/** Handles the custom font picker result; the remaining callbacks forward player and messaging events. */
class SubtitleCallbackListener(val receiver: Any, val op: Int) : e.b_2, OnSuccessListener<Any?>, C4.h_2.a_2, t5.r_2.a_2 {

    /**
     * The source argument is unused. op 4 sends invoke to its else branch, with event as the
     * receiver.
     */
    constructor(source: z4.b_2.a_2, event: C4.e_2) : this(event, 4)

    override fun e(obj: Any?) {
        val result = obj as e.a_2
        val activity = receiver as SubtitleSettingsActivity
        // Any result other than RESULT_OK only reloads both spinners, leaving the stored fonts
        // unchanged.
        if (result.a == android.app.Activity.RESULT_OK) {
            val uri = result.b?.data
            if (uri != null) {
                try {
                    val cursor = activity.contentResolver.query(uri, null, null, null, null)
                    // This fallback name is used when the query returns no cursor or no display
                    // name.
                    var fileName = "custom_font.ttf"
                    if (cursor != null) {
                        val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        // A missing DISPLAY_NAME column (index -1) or an empty cursor is swallowed
                        // here, which keeps the fallback name.
                        try { fileName = cursor.getString(nameIndex) } catch (ignored: Exception) {}
                        cursor.close()
                    }

                    val inputStream = activity.contentResolver.openInputStream(uri)
                    if (inputStream != null) {
                        val fontsDir = File(activity.filesDir, "custom_fonts")
                        if (!fontsDir.exists()) fontsDir.mkdirs()
                        // Every character outside letters, digits, underscore, dot and dash
                        // becomes an underscore. For example, "My Font (1).ttf" becomes
                        // "My_Font__1_.ttf", and no path separator survives.
                        val safeFileName = fileName.replace(Regex("[^A-Za-z0-9_.-]"), "_")
                        val destFile = File(fontsDir, safeFileName)
                        val outputStream = FileOutputStream(destFile)
                        inputStream.copyTo(outputStream)
                        inputStream.close()
                        outputStream.close()

                        // The spinners are reloaded before the lookup so that customFonts already
                        // contains the copied file.
                        activity.loadFontSpinner()
                        activity.loadSecondaryFontSpinner()

                        // The lookup uses the sanitized name because that is the name the file was
                        // saved under. If it is not found, no selection changes.
                        val index = activity.customFonts.indexOfFirst { it.name == safeFileName }
                        if (index != -1) {
                            if (activity.isSecondaryFontPick) {
                                activity.secondaryFontTouched = true
                                // The +6 offset turns a customFonts position into a spinner
                                // position, so the first custom font is entry 6.
                                activity.subtitleSecFontStyle = index + 6
                                Prefs.customSubtitleSecFontPath = destFile.absolutePath
                                activity.binding.secondaryFontStyleSpinner.setSelection(activity.subtitleSecFontStyle)
                            } else {
                                activity.subtitleFontStyle = index + 6
                                Prefs.customSubtitleFontPath = destFile.absolutePath
                                activity.binding.fontStyleSpinner.setSelection(activity.subtitleFontStyle)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while querying, opening or copying ends here with a single
                    // toast.
                    Toast.makeText(activity, "Error loading font file", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            activity.loadFontSpinner()
            activity.loadSecondaryFontSpinner()
        }
    }

    override fun invoke(obj: Any?) {
        when (op) {
            3 -> {
                val task = obj as t0_2.c_2
                val owner = receiver as L_2.b_2
                task.J(owner.`this$0`.N)
            }
            else -> {
                val tracks = obj as z4.b_2
                val event = receiver as C4.e_2
                tracks.f(event)
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        val token = obj as N5.a_2?
        val messaging = receiver as FirebaseMessaging
        // A null token is ignored.
        if (token != null) {
            B_2.b(token.a)
            messaging.e()
        }
    }
}
