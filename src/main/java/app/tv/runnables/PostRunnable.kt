package app.tv.runnables

import app.tv.home.ScheduleFragment

/**
 * Posted work on a TV screen. Kind 2 gives the focus back to the selected day of a
 * ScheduleFragment after the day list was redrawn.
 */
class PostRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = target as ScheduleFragment
                if (!fragment.isAdded) return
                val adapter = fragment.scheduleAdapter ?: return
                fragment.binding.coverflowSchedule
                    .findViewHolderForAdapterPosition(adapter.selectedIndex)
                    ?.itemView?.requestFocus()
            }
        }
    }
}
