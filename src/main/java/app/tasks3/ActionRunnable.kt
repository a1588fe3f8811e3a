package app.tasks3

import com.belvidor.akiyama.ui.activities.detail.DetailActivity

/**
 * Runs one of three fixed actions chosen by action code. obj must be the type that code casts to
 * (0, 1, anything else), or run() throws ClassCastException. Codes 0 and 1 stood for library
 * internals.
 */
internal class ActionRunnable(
    private val obj: Any,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Stood for SideSheetBehavior's StateSettlingTracker, which Material keeps private.
                throw UnsupportedOperationException("SideSheetBehavior.StateSettlingTracker is private")
            }
            1 -> {
                // Stood for ProcessLifecycleOwner's pause and stop dispatch, whose counters
                // androidx.lifecycle keeps private.
                throw UnsupportedOperationException("ProcessLifecycleOwner fields are private")
            }
            else -> {
                // Scrolls the detail list back to the first position
                (obj as DetailActivity).binding.primaryList.scrollToPosition(0)
            }
        }
    }
}
