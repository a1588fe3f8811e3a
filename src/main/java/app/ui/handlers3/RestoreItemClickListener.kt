/*
 * Routes a click to one of three targets picked by op: op 0 opens the settings screen's
 * restore-document picker and closes its dialog, op 1 hands a main-screen item to PosterAdapter,
 * and any other op hands a Server to the server sheet's adapter. Each branch casts receiver and
 * argument, so a mismatch throws ClassCastException.
 */
package app.ui.handlers3

import android.view.View
import app.home.adapters.PosterAdapter
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import androidx.appcompat.app.AlertDialog

class RestoreItemClickListener(
    val op: Int,
    val receiver: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val param = argument
        when (op) {
            0 -> {
                val activity = receiver as SettingsActivity
                val dialog = param as AlertDialog
                // The picker accepts JSON files or any text type.
                val strArr = arrayOf("application/json", "text/*")
                activity.restoreBackupLauncher.launch(strArr)
                dialog.dismiss()
            }
            1 -> {
                val adapter = receiver as PosterAdapter
                val item = param as MainScreenContent
                adapter.onItemClick(item)
            }
            else -> {
                val adapter = receiver as ServerSelectionSheet.ServerAdapter
                val item = param as Server
                adapter.onServerClick(item)
            }
        }
    }
}
