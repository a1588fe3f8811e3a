/*
 * Clears the downloads of the selected anime for the Downloads screen, then leaves selection mode
 * and confirms with a toast. Each id gets its own deletion coroutine on the view model's IO scope.
 * These coroutines are not awaited, so the selection reset and the toast happen before the
 * deletions finish.
 */
package app.ui.handlers2

import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.downloads.deleteAnimeDownloads
import com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Deletes the downloads of each given anime id, leaves selection mode and shows a
 * confirmation toast.
 */
class ClearDownloadsAction(
    val animeIds: List<String>,
    val fragment: DownloadsFragment
) : Function0<Unit> {
    override fun invoke() {
        for (animeId in animeIds) {
            val downloadsViewModel = fragment.viewModel
            // The deletion is tied to the view model's scope rather than to this action, and an
            // empty id list launches nothing but still resets the selection.
            downloadsViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = { deleteAnimeDownloads(downloadsViewModel, animeId) }
            )
        }
        val adapter = fragment.adapter
        adapter.selectionActive = false
        adapter.selectedIds.clear()
        adapter.notifyDataSetChanged()
        // Listeners get a count of 0, which hides the selection bar through the count callback.
        adapter.onSelectionCountChanged.invoke(0)

        val message = fragment.getString(R.string.marked_all_watched)
        val inflater = fragment.layoutInflater
        val layout = inflater.inflate(R.layout.layout_custom_toast, null)
        val messageTextView = layout.findViewById<TextView>(R.id.toast_text)
        messageTextView.text = message
        val fragmentContext = fragment.context
        val context = fragmentContext?.applicationContext
        // The toast is skipped when the fragment is detached and has no context.
        if (context != null) {
            val toast = Toast(context)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = layout
            toast.show()
        }
    }
}
