/*
 * Switches the day tab: it moves DayScheduleAdapter's selection to the tapped index and refreshes
 * both the old and new rows, so only one row shows as selected. It then binds that day's anime
 * list.
 */
package app.schedule

import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity

class TabSelectHandler(private val activity: ScheduleActivity, private val days: List<DailySchedule>) :
    (Int) -> Unit {
    override fun invoke(intValue: Int) {
        val a = activity
        val adp = a.rvTabs.adapter as? DayScheduleAdapter
        adp?.let { a0 ->
            val previous = a0.selectedPosition
            a0.selectedPosition = intValue
            a0.notifyItemChanged(previous)
            a0.notifyItemChanged(a0.selectedPosition)
        }
        // intValue must be a valid index into days, which is the same list the tab adapter
        // displays.
        ScheduleActivity.bindSchedules(a, days[intValue].animes)
    }
}
