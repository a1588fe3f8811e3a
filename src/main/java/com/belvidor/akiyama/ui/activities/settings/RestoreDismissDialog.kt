/*
 * Closes the given restore progress dialog on the settings activity.
 */
package com.belvidor.akiyama.ui.activities.settings

import androidx.appcompat.app.AlertDialog

internal fun SettingsActivity.restoreDismissDialog(progressDialog: AlertDialog) { progressDialog.dismiss() }
