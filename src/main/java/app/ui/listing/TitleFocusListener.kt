/*
 * Highlights an episode row while any of its card, more button or action row holds focus, and asks
 * for a scroll when a scroll view is set.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View

class  TitleFocusListener(
    private val holder: EpisodeAdapter.EpisodeViewHolder,
    private val adapter: EpisodeAdapter
): View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // hasFocus is ignored. Focus is rechecked on the three views, including their descendants,
        // so moving focus between them keeps the row highlighted instead of flickering off.
        val anyFocused = holder.episodeCard.hasFocus() || holder.moreButton.hasFocus() || holder.actionRow.hasFocus()
        val titleText = holder.titleLabel
        val row = holder.episodeRow
        if (anyFocused) {
            row.setBackgroundColor(adapter.highlightColor)
            row.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150).start()
            titleText.isSelected = true

            // Posting runs ScrollOrSelectRunnable after the current focus change finishes, with 0
            // as its first argument. Without a scroll view, nothing is posted.
            adapter.scrollView?.let { scrollView ->
                holder.itemView.post(ScrollOrSelectRunnable(0, holder, scrollView)
                )
            }
        } else {
            row.setBackgroundColor(Color.TRANSPARENT)
            row.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()
            titleText.isSelected = false

        }
    }
}
