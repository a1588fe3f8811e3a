/*
 * Runs on the UI thread with the parsed update details and either offers the download or reports
 * that no update is needed.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import com.belvidor.akiyama.R
import app.schedule2.DialogHelper

class UpdateDialogRunnable(
        private val versionCode: Int,
        private val fragment: MoreFragment,
        private val versionName: String,
        private val changelog: String,
        private val downloadUrl: String
) : Runnable {
    override fun run() {
        // Only a remote version code above 31 opens the dialog. For example, 32 shows the install
        // dialog, and 31 or lower shows the up-to-date toast.
        if (versionCode > 31) {
            val title = fragment.getString(R.string.update_available_title, versionName)
            val message = fragment.getString(R.string.update_available_message, changelog)
            // The dialog's install button is given ApkInstallAction, which carries the download
            // URL.
            DialogHelper.showInfoDialog(fragment.requireContext(), title, message, fragment.getString(R.string.common_install), fragment.getString(R.string.common_ok), ApkInstallAction(fragment, downloadUrl))
        } else {
            fragment.showToast(fragment.getString(R.string.update_up_to_date))
        }
    }

}
