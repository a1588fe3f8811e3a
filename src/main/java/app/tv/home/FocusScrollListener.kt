/*
 * Keeps a focused item of the given list inside a margin band of the scroll view. Vertical
 * overflow scrolls the outer scroll view, and horizontal overflow scrolls the list itself. Both
 * rectangles come from on-screen coordinates, so they are compared in the same frame.
 */
package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class FocusScrollListener(
    private val fragment: HomeTvFragment,
    private val recyclerView: RecyclerView,
    private val scrollView: NestedScrollView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null || !HomeTvFragment.isDescendantOf(newFocus, recyclerView)) return
        
        val viewLocation = IntArray(2)
        newFocus.getLocationOnScreen(viewLocation)
        val vTop = viewLocation[1]
        val vBot = vTop + newFocus.height
        val vLeft = viewLocation[0]
        val vRight = vLeft + newFocus.width
        
        val scrollLocation = IntArray(2)
        scrollView.getLocationOnScreen(scrollLocation)
        val sTop = scrollLocation[1]
        val sBot = sTop + scrollView.height
        val sLeft = scrollLocation[0]
        val sRight = sLeft + scrollView.width
        
        // Margins are given in dp and converted to pixels; at density 2 the bands are 240 px top,
        // 340 px bottom, 200 px left and 500 px right.
        val density = fragment.resources.displayMetrics.density
        val topMargin = (120 * density).toInt()
        val bottomMargin = (170 * density).toInt()
        val leftMargin = (100 * density).toInt()
        val rightMargin = (250 * density).toInt()
        
        val limitBottom = sBot - bottomMargin
        // The bottom is checked first, so an item taller than the band is aligned by its bottom.
        // Example: sBot 1000 and a 340 px margin give a limit of 660, so an item with vBot 700
        // scrolls the view down by 40.
        if (vBot > limitBottom) {
            scrollView.smoothScrollBy(0, vBot - limitBottom)
        } else {
            val limitTop = sTop + topMargin
            if (vTop < limitTop) {
                scrollView.smoothScrollBy(0, vTop - limitTop)
            }
        }
        
        val limitRight = sRight - rightMargin
        if (vRight > limitRight) {
            recyclerView.smoothScrollBy(vRight - limitRight, 0)
        } else {
            val limitLeft = sLeft + leftMargin
            if (vLeft < limitLeft) {
                recyclerView.smoothScrollBy(vLeft - limitLeft, 0)
            }
        }
    }
}
