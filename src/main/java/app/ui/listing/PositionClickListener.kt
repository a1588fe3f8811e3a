package app.ui.listing

import android.view.View

/**
 * Calls onDaySelected with the holder position read at click time.
 */
class PositionClickListener(val adapter: ScheduleAdapter2, val holder: ScheduleAdapter2.DayViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onDaySelected(holder.bindingAdapterPosition)
    }
}
