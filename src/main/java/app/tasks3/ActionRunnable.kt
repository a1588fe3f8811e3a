package app.tasks3

import androidx.lifecycle.M_2
import androidx.lifecycle.s_2

import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * Runs one of three fixed actions chosen by action code. obj must be the type that code casts to
 * (0, 1, anything else), or run() throws ClassCastException.
 */
internal class ActionRunnable(
    private val obj: Any,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val tracker = obj as SideSheetBehavior.d_2
                tracker.b = false
                val behavior = tracker.`this$0`
                val viewDragHelper = behavior.t
                if (viewDragHelper != null && viewDragHelper.g()) {
                    // When g() reports true, it calls a again with the same value and returns,
                    // skipping the x step below.
                    tracker.a(tracker.a)
                    return
                }
                if (behavior.s == 2) {
                    behavior.x(tracker.a)
                }
            }
            1 -> {
                val owner = obj as M_2
                val i = owner.b
                val registry = owner.f
                // ON_PAUSE is dispatched before ON_STOP. ON_STOP also needs c, which the ON_PAUSE
                // branch sets here, in this run or an earlier one.
                if (i == 0) {
                    owner.c = true
                    registry.f(s_2.a_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(s_2.a_2.ON_STOP)
                    owner.d = true
                }
            }
            else -> {
                // Scrolls the detail list back to the first position
                (obj as DetailActivity).binding.primaryList.i0(0)
            }
        }
    }
}
