package app.tv.ui

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class DropAnimeClickListener(
    val activity: TvDetailsActivity,
    val anime: Anime,
    val dialog: Dialog
) : View.OnClickListener {
    public override fun onClick(v: View) {
        // Every status shares one confirmation string; the dialog closes after the update request.
        activity.detailViewModel.updateStatus("DROPPED", anime)
        activity.showToast(activity.getString(2132083602))
        dialog.dismiss()
    }
}
