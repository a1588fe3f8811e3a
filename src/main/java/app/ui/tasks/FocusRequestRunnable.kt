package app.ui.tasks

import app.tv.home.ScheduleFragment

/**
 * When kind is 0, position is only passed on to onFontFailed.
 */
class FocusRequestRunnable(
    private val position: kotlin.Int,
    private val kind: kotlin.Int,
    private val target: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Segment.FontResultListener).onFontFailed(position)
            else -> {
                val fragment = target as ScheduleFragment
                // A null binding means no view, so nothing is focused.
                fragment.binding?.let { binding ->
                    val holder = binding.recyclerView.H(position)
                    // A missing holder counts as a failed focus request.
                    val focused = holder?.itemView?.requestFocus() ?: false
                    if (!focused) {
                        // Fall back to the laid-out child, then to the list itself
                        val layoutManager = fragment.binding!!.recyclerView.layoutManager
                        val child = layoutManager?.s(position)
                        if (child?.requestFocus() != true) {
                            fragment.binding!!.recyclerView.requestFocus()
                        }
                    }
                }
            }
        }
    }
}
