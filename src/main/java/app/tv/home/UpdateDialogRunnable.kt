/*
 * Reports an available update if the fragment is still added. When sdkVersion is above Android 12
 * (S), it shows a dialog whose install button hands the download URL to ApkInstallClickListener.
 * Otherwise it shows a toast string.
 */
package app.tv.home

import android.app.AlertDialog
import android.os.Build
import com.belvidor.akiyama.R

class UpdateDialogRunnable(
    private val sdkVersion: Int,
    private val fragment: MoreFragment2,
    private val versionName: String?,
    private val message: String?,
    private val downloadUrl: String?
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        // In this branch, versionName, message and downloadUrl must all be non-null, or the !!
        // checks throw.
        if (sdkVersion > Build.VERSION_CODES.S) {
            val versionName = versionName!!
            val message = message!!
            val downloadUrl = downloadUrl!!
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.update_available_title, versionName))
                .setMessage(fragment.getString(R.string.update_available_msg, message))
                .setPositiveButton(
                    fragment.getString(R.string.update_btn_install),
                    ApkInstallClickListener(fragment, downloadUrl)
                )
                .setNegativeButton(fragment.getString(R.string.action_cancel), null)
                .show()
        } else {
            fragment.showCustomToast(fragment.getString(R.string.update_no_play_store))
        }
    }
}
