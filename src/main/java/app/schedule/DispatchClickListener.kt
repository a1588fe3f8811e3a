/*
 * Routes a click to one of three actions chosen by mode, casting target and extra to the types
 * that mode expects. Mode 0 reports a day position to a DayScheduleAdapter, mode 1 forwards a
 * HistoryEntity to a HistoryAdapter, and any other value opens a fixed URL through MoreFragment
 * and then dismisses the bottom sheet.
 */
package app.schedule

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity
import com.belvidor.akiyama.ui.activities.history.HistoryAdapter
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class DispatchClickListener(
    private val mode: Int,
    private val target: Any,
    private val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A target or extra of the wrong type throws ClassCastException on click, not when
                // the listener is built.
                val adapter = target as DayScheduleAdapter
                val holder = extra as DayScheduleAdapter.DayViewHolder
                val prev = adapter.onDayClick
                // bindingAdapterPosition reflects moves since binding and is NO_POSITION (-1) if
                // the item has been removed.
                prev(holder.bindingAdapterPosition)
            }
            1 -> {
                val adapter = target as HistoryAdapter
                adapter.onItemClick(extra as HistoryEntity)
            }
            else -> {
                val fragment = target as MoreFragment
                val sheet = extra as BottomSheetDialog
                fragment.openUrl("https://plisio.net/payment-button/new/PAYMENT_BUTTON_ID")
                sheet.dismiss()
            }
        }
    }
}
