/*
 * Receives the raw daily schedules. An empty list just swaps the progress bar for the empty view
 * on the calling thread. A non-empty list is passed to loadScheduleCoroutine in lifecycleScope on
 * Dispatchers.IO.
 */
package app.schedule

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleResultHandler(private val activity: ScheduleActivity) : (List<DailySchedule>) -> Unit {
    override fun invoke(rawDays: List<DailySchedule>) {
        if (rawDays.isEmpty()) {
            activity.progressBar.visibility = View.GONE
            activity.emptyView.visibility   = View.VISIBLE
        } else {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                loadScheduleCoroutine(activity, rawDays)
            }
        }
    }
}
