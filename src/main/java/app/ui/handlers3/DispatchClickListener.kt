/*
 * Handles two unrelated clicks chosen by op: op 0 resets the concurrent-download count to 3 in
 * Prefs, the settings text field and the download config before closing the dialog, and any other
 * op passes a WatchProgress to the adapter's action callback.
 */
package app.ui.handlers3

import android.view.View
import app.home.adapters.WatchProgressAdapter
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

class DispatchClickListener(
    val op: Int,
    val receiver: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (op) {
            0 -> {
                val activity = receiver as SettingsActivity
                val dialog = argument as AlertDialog
                Prefs.setConcurrentDownloads(3)
                activity.binding.textConcurrentDownloads.setText("3")
                SettingsActivity.setupDownloadConfig(3)
                dialog.dismiss()
            }
            else -> {
                val adapter = receiver as WatchProgressAdapter
                val progress = argument as WatchProgress
                // A null onItemAction makes this click a no-op.
                adapter.onItemAction?.invoke(progress)
            }
        }
    }
}
