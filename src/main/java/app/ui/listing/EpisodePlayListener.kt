/*
 * Presses the action row down to 90% over 50 ms and runs ResetScaleRunnable when that ends. It
 * also tells the adapter to toggle the episode's watched state.
 */
package app.ui.listing

import android.view.View
import app.common.ResetScaleRunnable
import com.belvidor.akiyama.data.models.content.Episode

class EpisodePlayListener(
    private val holder: EpisodeAdapter.EpisodeViewHolder,
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val isEpisodeWatched: Boolean
) : View.OnClickListener {

    override fun onClick(v:View) {
        holder.actionRow.animate()
        .scaleX(0.9f)
        .scaleY(0.9f)
        .setDuration(50)
        .withEndAction(ResetScaleRunnable(holder, 2))

        // Called at once, not after the animation, with the watched flag captured when the
        // listener was built.
        adapter.onWatchToggle(episode, isEpisodeWatched)
    }
}
