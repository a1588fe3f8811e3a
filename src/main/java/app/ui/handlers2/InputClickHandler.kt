package app.ui.handlers2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.tv.home.TvSearchFragment
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Click listener whose action is chosen by [kind] and applied to [target].
 *
 * kind 0 -> leaves the downloads selection mode
 * kind 1 -> forwards the click to the player screen
 * otherwise -> shows the soft keyboard for the search input
 */
class InputClickHandler(
    val target : Any,
    val kind   : Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The target type must match the kind, or the cast throws.
        when (kind) {
            0 -> {
                val fragment = target as DownloadsFragment
                // Flag and ids are cleared first, then the list is redrawn and listeners get a count
                // of 0.
                // This keeps the list and the selection UI in step.
                val adapter = fragment.adapter
                adapter.selectionActive = false
                adapter.selectedIds.clear()
                adapter.notifyDataSetChanged()
                adapter.onSelectionCountChanged.invoke(0)
            }
            1 -> {
                val player = target as PlayerActivity
                player.handleButtonClick()
            }
            else -> {
                val fragment = target as TvSearchFragment
                val context = fragment.context
                // Context is null once the fragment is detached. In that case, or without an
                // InputMethodManager, the keyboard is not requested.
                val service = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                val manager = service as? InputMethodManager
                if (manager != null) {
                    val searchEditText = fragment.binding.tvSearchQuery
                    manager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }
}
