package app.tv.home

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.ui.activities.main.fragments.home.DeleteContinueWatchingContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContinueWatchingClickListener(
    private val fragment: HomeTvFragment,
    private val item: WatchProgress,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = fragment.getViewModel()
        val context = fragment.requireContext()
        // The delete runs on the IO dispatcher in the view model's scope, so it continues after
        // the dialog closes.
        model.viewModelScope.launch(
            Dispatchers.IO,
            block = DeleteContinueWatchingContinuation(context, item, model, null)
        )
        // The toast and dismiss run right away, before the delete has finished.
        fragment.showToast(fragment.getString(R.string.history_item_deleted))
        dialog.dismiss()
    }
}
