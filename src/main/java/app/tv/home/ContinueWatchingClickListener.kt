package app.tv.home

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.ui.activities.main.fragments.home.deleteContinueWatching

class ContinueWatchingClickListener(
    private val fragment: HomeTvFragment,
    private val item: WatchProgress,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = fragment.viewModel
        val context = fragment.requireContext()
        // The reload after the delete runs in the view model's scope, so it continues after the
        // dialog closes.
        model.deleteContinueWatching(context, item)
        // The toast and dismiss run right away, before the delete has finished.
        fragment.showToast(fragment.getString(R.string.history_item_deleted))
        dialog.dismiss()
    }
}
