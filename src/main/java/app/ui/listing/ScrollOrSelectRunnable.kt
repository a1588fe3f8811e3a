package app.ui.listing

import android.graphics.Rect
import android.util.Pair
import androidx.core.widget.NestedScrollView

class ScrollOrSelectRunnable(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            // Center the episode row inside the scroll view
            0 -> {
                val holder = target as EpisodeAdapter.EpisodeViewHolder
                val sv = argument as NestedScrollView
                val r = Rect()
                holder.episodeRow.getDrawingRect(r)
                // Converts the row rectangle into the scroll view's coordinates, so the offset is
                // measured against the scroll content and not the row's parent.
                sv.offsetDescendantRectToMyCoords(holder.episodeRow, r)
                // Centers the row: top 900, height 200, viewport 600 gives 900 - 300 + 100 = 700.
                val scrollY = r.top - (sv.height / 2) + (r.height() / 2)
                sv.smoothScrollTo(0, scrollY)
            }
            // Forward the selected episode status to the view model
            else -> {
                // Stood for an older episode list's status holder, which exists nowhere now.
                throw UnsupportedOperationException("episode status holder is missing")
            }
        }
    }
}
