package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Horizontal layout of the hero carousel: the card in the middle is shown at full size and the
 * others shrink and fade with their distance from the middle.
 */
class CinematicCarouselLayoutManager(fragment: HomeTvFragment) :
    LinearLayoutManager(fragment.requireContext(), HORIZONTAL, false) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val middle = width / 2f
        if (middle <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // 0 in the middle, 1 at the edge of the list or beyond.
            val distance = min(1f, abs(middle - childMiddle) / middle)
            val scale = 1f - 0.15f * distance
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = 1f - 0.4f * distance
        }
    }
}
