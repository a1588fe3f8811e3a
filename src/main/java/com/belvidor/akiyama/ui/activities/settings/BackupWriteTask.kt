/*
 * Saves a backup to the given URI. It builds JSON through buildBackupJson, which pushes progress
 * updates to the dialog on the main thread. It then writes that text as UTF-8 and shows a toast
 * with the result. The activity's hasChanges flag serves as the cancel signal: the builder polls
 * it during the build, and it is checked again once the build returns.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsActivity.backupWriteTask(
    uri: Uri,
    progressDialog: AlertDialog,
) {
    try {
        val json =
            SettingsActivity.buildBackupJson(
                this,
                onProgress = { current, total, title ->
                    withContext(Dispatchers.Main) {
                        SettingsActivity.updateProgressDialog(this@backupWriteTask, progressDialog, current, total, title)
                    }
                },
                isCancelled = { this@backupWriteTask.hasChanges },
            )
        // Dismissed before the cancel check so the dialog also closes on the cancel path.
        withContext(Dispatchers.Main) { progressDialog.dismiss() }
        // Export was cancelled or produced nothing to write
        if (this.hasChanges || json == null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@backupWriteTask, getString(R.string.cancelled), Toast.LENGTH_SHORT).show()
            }
            return
        }
        // use closes the stream even if write throws, and that exception then reaches the catch
        // below.
        this.contentResolver.openOutputStream(uri)?.use { stream ->
            stream.write(json.toByteArray(Charsets.UTF_8))
        }
        withContext(Dispatchers.Main) {
            Toast
                .makeText(
                    this@backupWriteTask,
                    getString(R.string.backup_done),
                    Toast.LENGTH_SHORT,
                ).show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            // Dismissed again here because a failure during the build skips the earlier dismiss.
            progressDialog.dismiss()
            Toast
                .makeText(
                    this@backupWriteTask,
                    getString(R.string.backup_error, e.message ?: ""),
                    Toast.LENGTH_LONG,
                ).show()
        }
    }
}
