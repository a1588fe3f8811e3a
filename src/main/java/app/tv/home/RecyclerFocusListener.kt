/*
 * Whenever focus lands inside the given list, installs a new key listener on the focused view,
 * replacing any listener it already had.
 */
package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RecyclerFocusListener(
    private val fragment: HomeTvFragment,
    private val recyclerView: RecyclerView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus != null && HomeTvFragment.isDescendantOf(newFocus, recyclerView)) {
            newFocus.setOnKeyListener(RecyclerKeyListener(fragment, recyclerView))
        }
    }
}
