package app.common

import app.ui.listing.EpisodeAdapter

/**
 * End action of a press animation: scales the pressed view back to full size over the same 50 ms.
 * kind 2 is the episode row's action button.
 */
class ResetScaleRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as EpisodeAdapter.EpisodeViewHolder).actionRow.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(50)
        }
    }
}
