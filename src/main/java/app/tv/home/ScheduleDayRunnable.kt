/*
 * Shows one day of a schedule: run takes the day at dayIndex, which must be a valid index into
 * scheduleList, swaps its anime into the new-anime adapter, scrolls to the top and previews the
 * first entry.
 */
package app.tv.home

import com.belvidor.akiyama.data.models.content.DailySchedule

class ScheduleDayRunnable(
    private val fragment: ScheduleFragment,
    private val scheduleList: List<DailySchedule>,
    private val dayIndex: Int
) : Runnable {
    override fun run() {
        val b = fragment.binding ?: return
        fragment.clearLoadingAnimations()
        val dayAnimes = scheduleList[dayIndex].animes
        fragment.newAnimesAdapter?.let { adapter ->
            adapter.animes = dayAnimes
            adapter.notifyDataSetChanged()
        }
        b.newAnimesRecyclerview.scrollToPosition(0)
        if (dayAnimes.isNotEmpty()) {
            fragment.showAnime(dayAnimes[0])
        }
    }
}
