package app.tv.home

/**
 * Left from the first schedule card goes back to the selected day, scrolled to the middle of the
 * day list.
 */
class ScrollToCurrentSelection(private val fragment: ScheduleFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.scheduleAdapter ?: return
        val days = fragment.binding.coverflowSchedule
        days.post(ScrollToPositionRunnable(fragment, adapter.selectedIndex))
        days.findViewHolderForAdapterPosition(adapter.selectedIndex)?.itemView?.requestFocus()
    }
}
