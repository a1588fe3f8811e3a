/*
 * Handles the watching button in the status dialog. It sets the entry to WATCHING, shows a
 * confirmation toast and then closes the dialog it was created with.
 */
package app.tv.ui

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class WatchingClickListener(
    private val activity: TvDetailsActivity,
    private val anime: Anime,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.detailViewModel.updateStatus("WATCHING", anime)
        activity.showToast(activity.getString(R.string.entry_moved_to_watching))
        dialog.dismiss()
    }
}
