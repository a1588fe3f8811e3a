/*
 * Closes the restore progress dialog and shows a long error toast with the exception's message, or
 * an empty message when it is null.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.R

internal fun SettingsActivity.showRestoreErrorToast(
    progressDialog: AlertDialog,
    e: Exception,
) {
    progressDialog.dismiss()
    Toast
        .makeText(
            this,
            getString(R.string.restore_error, e.message ?: ""),
            Toast.LENGTH_LONG,
        ).show()
}
