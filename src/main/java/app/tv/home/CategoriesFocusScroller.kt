package app.tv.home

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView

/**
 * Focus on a category scrolls the left panel so the category sits 260dp below its top. Down on
 * the last category is consumed, so focus stays in the list.
 */
class CategoriesFocusScroller(
    private val fragment: TvSearchFragment,
    private val scrollView: NestedScrollView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val categories = fragment.binding.rvCategories
        if (newFocus == null || !TvSearchFragment.isDescendantOf(newFocus, categories)) return
        val itemY = IntArray(2).let { newFocus.getLocationOnScreen(it); it[1] }
        val scrollY = IntArray(2).let { scrollView.getLocationOnScreen(it); it[1] }
        val relativeY = itemY - scrollY + scrollView.scrollY
        val offset = (260 * fragment.resources.displayMetrics.density).toInt()
        scrollView.smoothScrollTo(0, (relativeY - offset).coerceAtLeast(0))
        newFocus.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val holder = categories.findContainingViewHolder(v)
                val total = categories.adapter?.itemCount ?: 0
                holder != null && holder.bindingAdapterPosition == total - 1
            } else false
        }
    }
}
