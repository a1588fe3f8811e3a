package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Keeps the focused favourite card at 35% of the grid's height. Shifts of 5 px or less are skipped
 * so that the grid does not jitter.
 */
class ScrollToFocusListener(
    private val fragment: FavoritesFragment2,
    private val recyclerView: RecyclerView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null || !HomeTvFragment.isDescendantOf(newFocus, recyclerView)) return
        val cardLocation = IntArray(2)
        newFocus.getLocationOnScreen(cardLocation)
        val cardCenterY = cardLocation[1] + newFocus.height / 2
        val gridLocation = IntArray(2)
        recyclerView.getLocationOnScreen(gridLocation)
        val anchorY = gridLocation[1] + (recyclerView.height * 0.35).toInt()
        val diff = cardCenterY - anchorY
        if (abs(diff) > 5) {
            recyclerView.smoothScrollBy(0, diff)
        }
    }
}
