/*
 * Toggles an episode's synopsis between two lines and up to 100 lines. The expanded flag is kept
 * in the adapter's watchStates map, keyed by the episode number as text.
 */
package app.ui.listing

import android.content.Context
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeExpandListener(
    private val holder: EpisodeAdapter.EpisodeViewHolder,
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val context: Context
): View.OnClickListener {
    override fun onClick(v:View) {
        // This must run before the view changes below so the layout change animates. The item view
        // must be a ViewGroup, or the cast throws.
        TransitionManager.beginDelayedTransition(holder.itemView as ViewGroup)

        // A missing key counts as collapsed, so the first click expands the synopsis.
        val expanded = adapter.watchStates[episode.episode.toString()] ?: false
        adapter.watchStates[episode.episode.toString()] = !expanded

        val moreButton = holder.moreButton
        val synopsis = holder.synopsisLabel

        if (!expanded) {
            synopsis.maxLines = 100
            moreButton.text = context.getString(R.string.show_less)
        } else {
            synopsis.maxLines = 2
            moreButton.text = context.getString(R.string.read_more)
        }
    }
}
