package app.ui.handlers3

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * The "1 download at a time" option of the queued-downloads dialog: preference, visible field and
 * download setup are set to 1 together, then the dialog closes.
 */
class SetDownloadsOneClickListener(
    val activity: SettingsActivity,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Prefs.setConcurrentDownloads(1)
        activity.binding.textConcurrentDownloads.setText("1")
        SettingsActivity.setupDownloadConfig(1)
        dialog.dismiss()
    }
}
