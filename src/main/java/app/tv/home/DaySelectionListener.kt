/*
 * Handles picking a schedule day: it moves the highlight from the old day to the new one, shows
 * the loading state, loads that day's list 400 ms later and centres the day list on the chosen
 * position.
 */
package app.tv.home

import com.belvidor.akiyama.data.models.content.DailySchedule

class DaySelectionListener(private val fragment: ScheduleFragment, private val schedules: List<DailySchedule>) : (Int) -> Unit {
    override fun invoke(pos: Int) {
        fragment.scheduleAdapter?.let { adapter ->
            val oldIndex = adapter.selectedIndex
            adapter.selectedIndex = pos
            adapter.refreshDay(oldIndex)
            adapter.refreshDay(adapter.selectedIndex)
        }
        fragment.showLoadingState()
        fragment.binding!!.root.postDelayed(ScheduleDayRunnable(fragment, schedules, pos), 400L)
        fragment.binding!!.coverflowSchedule.post(TaskRunnable(pos, 0, fragment))
    }
}
