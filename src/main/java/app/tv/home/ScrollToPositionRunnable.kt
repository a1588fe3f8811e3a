/*
 * Scrolls the schedule coverflow so the given position sits centred, assuming an item 80 dp tall.
 * With a 1000 px list at density 2, the offset is (1000 - 160) / 2 = 420 px.
 */
package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToPositionRunnable(
    private val fragment: ScheduleFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        val summaryHeight = 80 * fragment.resources.displayMetrics.density
        val offset = (fragment.binding!!.coverflowSchedule.height - summaryHeight.toInt()) / 2
        val layoutManager = fragment.binding!!.coverflowSchedule.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(position, offset)
    }
}
