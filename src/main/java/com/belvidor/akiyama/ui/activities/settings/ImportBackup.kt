/*
 * Reads a backup file chosen by URI as JSON text, parses it with Gson into BackupData and hands it
 * to the activity's restore routine. Progress is shown in the given dialog on the main thread, and
 * the import ends with a success, info or error toast.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.backup.BackupData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingsActivity.importBackup(uri: Uri, dialog: AlertDialog) {
    try {
        val json = contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() } ?: ""
        val backupData = gson.fromJson(json, BackupData::class.java)

        // Each progress callback switches to Dispatchers.Main before touching the dialog. The
        // trailing lambda reads hasChanges when restoreBackup calls it, not when this call is
        // made.
        val success = SettingsActivity.restoreBackup(this, backupData, { title, percentage, text ->
            withContext(Dispatchers.Main) {
                SettingsActivity.updateProgressDialog(this@importBackup, dialog, title, percentage, text)
            }
        }){hasChanges}
        withContext(Dispatchers.Main) {
            dialog.dismiss()
        }
        // The success toast is shown only when the restore ran to its end without a cancel
        // (hasChanges). Every other outcome shows the info toast.
        if (!hasChanges && success) {
            withContext(Dispatchers.Main) {
                showRestoreSuccessToast()
            }
        } else {
            withContext(Dispatchers.Main) {
                showRestoreInfoToast()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            showRestoreErrorToast(dialog, e)
        }
    }
}
