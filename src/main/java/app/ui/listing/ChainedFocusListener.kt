/*
 * Wraps another focus listener for an episode row. The wrapped listener always receives the
 * holder's episode card rather than the view that fired, and only unwatched episodes get a title
 * color change.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View

class ChainedFocusListener(
    private val delegate: View.OnFocusChangeListener,
    private val holder: EpisodeAdapter.EpisodeViewHolder,
    private val isWatched: Boolean
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        delegate.onFocusChange(holder.episodeCard, hasFocus)

        if (hasFocus) {
            // Watched episodes keep whatever title color they already had, in both focus states.
            if (!isWatched) {
                holder.titleLabel.setTextColor(Color.WHITE)
            }
        } else {
            if (!isWatched) {
                holder.titleLabel.setTextColor(Color.parseColor("#F0F2F5"))
            }
        }
    }
}
