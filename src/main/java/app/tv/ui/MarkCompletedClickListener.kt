/*
 * On click, sets the given anime's status to COMPLETED through the details view model, shows the
 * status-updated toast, then dismisses the dialog that holds this choice.
 */
package app.tv.ui

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class MarkCompletedClickListener(
    val activity: TvDetailsActivity,
    val anime: Anime,
    val dialog: Dialog
) : View.OnClickListener {
    public override fun onClick(v: View) {
        activity.detailViewModel.updateStatus("COMPLETED", anime)
        activity.showToast(activity.getString(R.string.status_updated))
        dialog.dismiss()
    }
}
