package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * When a result card takes focus, scrolls the results scroll view so that the card sits 120dp
 * below its top edge.
 */
class SearchResultsFocusListener(
    private val fragment: TvSearchFragment,
    private val recyclerView: RecyclerView,
    private val scrollView: NestedScrollView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null || !TvSearchFragment.isDescendantOf(newFocus, recyclerView)) return
        val location = IntArray(2)
        newFocus.getLocationOnScreen(location)
        val scrollLocation = IntArray(2)
        scrollView.getLocationOnScreen(scrollLocation)
        // Screen offset plus scrollY gives the card's top within the scroll content.
        val relativeTop = location[1] - scrollLocation[1] + scrollView.scrollY
        val margin = (120 * fragment.resources.displayMetrics.density).toInt()
        scrollView.smoothScrollTo(0, relativeTop - margin)
    }
}
