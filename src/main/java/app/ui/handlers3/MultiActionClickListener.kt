package app.ui.handlers3

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * op 0 is the "2 downloads at a time" option of the queued-downloads dialog: preference, visible
 * field and download setup are set to 2 together, then the dialog closes.
 */
class MultiActionClickListener(
    val op: Int,
    val receiver: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = receiver as SettingsActivity
        val dialog = argument as AlertDialog
        Prefs.setConcurrentDownloads(2)
        activity.binding.textConcurrentDownloads.setText("2")
        SettingsActivity.setupDownloadConfig(2)
        dialog.dismiss()
    }
}
