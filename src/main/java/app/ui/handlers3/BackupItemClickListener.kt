/*
 * Routes a click to one of three targets picked by op: op 0 starts the settings screen's
 * backup-save launcher with a suggested file name and closes its dialog, op 1 hands a season to
 * SeasonAdapter, and any other op hands a main-screen item to MainContentAdapter. Each branch
 * casts receiver and argument, so a mismatched pair throws ClassCastException at click time.
 */
package app.ui.handlers3

import android.view.View
import app.seasons.SeasonAdapter
import app.home.adapters.MainContentAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import androidx.appcompat.app.AlertDialog
import java.time.LocalDate

class BackupItemClickListener(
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
                // The suggested name embeds LocalDate's ISO yyyy-MM-dd form.
                val filename = "wapp-backup-${LocalDate.now()}.json"
                activity.saveBackupLauncher.launch(filename)
                dialog.dismiss()
            }
            1 -> {
                val adapter = receiver as SeasonAdapter
                val season = param as AnimeMasterFetcher.AnimeSeasonInfo
                adapter.onItemClick(season)
            }
            else -> {
                val adapter = receiver as MainContentAdapter
                val item = param as MainScreenContent
                adapter.onItemClick(item)
            }
        }
    }
}
