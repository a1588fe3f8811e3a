package app.tv.home

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView

/**
 * Focus on an on-screen key scrolls the left panel to its top. Up from the top row of the 6-column
 * keyboard moves focus to the search input.
 */
class KeyboardFocusScroller(
    private val fragment: TvSearchFragment,
    private val scrollView: NestedScrollView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val keyboard = fragment.binding.rvKeyboard
        if (newFocus == null || !TvSearchFragment.isDescendantOf(newFocus, keyboard)) return
        scrollView.smoothScrollTo(0, 0)
        newFocus.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val holder = keyboard.findContainingViewHolder(v)
                if (holder != null && holder.bindingAdapterPosition < 6) {
                    fragment.binding.tvSearchQuery.requestFocus()
                    true
                } else false
            } else false
        }
    }
}
