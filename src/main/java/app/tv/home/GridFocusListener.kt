package app.tv.home

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps focus inside the results grid: right on the last column or last item and down on the last
 * row are consumed; up from the first row scrolls back to the top and focuses the search input.
 */
class GridFocusListener(
    private val fragment: TvSearchFragment,
    private val recyclerView: RecyclerView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null || !TvSearchFragment.isDescendantOf(newFocus, recyclerView)) return
        newFocus.setOnKeyListener { view, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            val holder = recyclerView.findContainingViewHolder(view) ?: return@setOnKeyListener false
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnKeyListener false
            val itemCount = recyclerView.adapter?.itemCount ?: 0
            val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT ->
                    (position + 1) % spanCount == 0 || position == itemCount - 1
                KeyEvent.KEYCODE_DPAD_DOWN -> position + spanCount >= itemCount
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (position < spanCount) {
                        fragment.binding.searchScrollView.scrollTo(0, 0)
                        fragment.binding.tvSearchQuery.requestFocus()
                        true
                    } else false
                }
                else -> false
            }
        }
    }
}
