package app.ui.tasks

import androidx.core.content.res.ResourcesCompat
import app.tv.home.ScheduleFragment

/**
 * When kind is 0, position is only passed on to onFontRetrievalFailed as the failure reason.
 */
class FocusRequestRunnable(
    private val position: kotlin.Int,
    private val kind: kotlin.Int,
    private val target: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(position)
            else -> {
                val fragment = target as ScheduleFragment
                // A null binding means no view, so nothing is focused.
                fragment.binding?.let { binding ->
                    val holder = binding.newAnimesRecyclerview.findViewHolderForAdapterPosition(position)
                    // A missing holder counts as a failed focus request.
                    val focused = holder?.itemView?.requestFocus() ?: false
                    if (!focused) {
                        // Fall back to the laid-out child, then to the list itself
                        val layoutManager = fragment.binding.newAnimesRecyclerview.layoutManager
                        val child = layoutManager?.findViewByPosition(position)
                        if (child?.requestFocus() != true) {
                            fragment.binding.newAnimesRecyclerview.requestFocus()
                        }
                    }
                }
            }
        }
    }
}
