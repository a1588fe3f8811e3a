/*
 * Observes update events on the TV home screen and shows the download dialog only for a new update
 * that did not come from a manual click.
 */
package app.tv.ui

import androidx.lifecycle.Observer
import com.belvidor.akiyama.ui.common.UpdateEvents
import com.belvidor.akiyama.ui.common.UpdateStatus
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogFragment
import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity

internal class UpdateStateHandler(private val activity: TvHomeActivity) : Observer<UpdateEvents> {
    override fun onChanged(update: UpdateEvents) {
        if (update.status == UpdateStatus.NewUpdate && !update.manualClick) {
            DownloadDialogFragment().show(activity.supportFragmentManager, "DownloadDialog")
        }
    }
}
