/*
 * Smoothly scrolls the related list so the given position ends up centred, then posts a runnable
 * to the outer scroll view.
 */
package app.tv.ui

import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.ScrollRunnable
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class ScrollToPositionListener(
    private val activity: TvDetailsActivity
) : (Int) -> Unit {

    override fun invoke(positionToScroll: Int) {
        val binding = activity.binding
        val recycler = binding.relatedList
        // The as? cast yields null for any other layout manager, which skips the smooth scroll
        // while the runnable below is still posted.
        val recyclerLayoutManager = recycler.layoutManager as? LinearLayoutManager
        recyclerLayoutManager?.apply {
            val scroller = CenteredSmoothScroller(activity)
            scroller.targetPosition = positionToScroll
            startSmoothScroll(scroller)
        }
        // post queues the runnable on the view's message queue, so it runs after this call returns
        // rather than inline.
        binding.scrollView.post(ScrollRunnable(activity, 1))

    }
}
