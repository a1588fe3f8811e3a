package callbacks

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

/**
 * Posted on the details screen's scroll view once a related card takes focus: scrolls the page so
 * that the related row is fully in view. Kind 1 is the only use; target is the TvDetailsActivity.
 */
class ScrollRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val binding = (target as TvDetailsActivity).binding
        binding.scrollView.smoothScrollTo(0, binding.relatedList.bottom - binding.scrollView.height)
    }
}
