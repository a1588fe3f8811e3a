package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class ScrollToFocusListener2(
    private val owner: HomeTvFragment,
    private val recyclerView: RecyclerView,
    private val scrollView: NestedScrollView
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Only focus landing in recyclerView scrolls to the top; focus moves elsewhere leave the scroll
        // view untouched.
        if (newFocus != null && HomeTvFragment.isDescendantOf(newFocus, recyclerView)) {
            scrollView.smoothScrollTo(0, 0)
        }
    }

}
