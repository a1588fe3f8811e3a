package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Tap sobre la sinopsis: si hay synopsis y no hay selección/mark-read/descarga →
// toggleExpand(); si no → performClick del root del holder.
internal class ExpandSynopsisClickListener(
    private val episode: Episode,
    private val adapter: EpisodeAdapter,
    private val toggleExpand: () -> Unit,
    private val holder: EpisodeAdapter.ExpandableEpisodeViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        val synopsis = episode.synopsis
        // Expansion needs a non-empty synopsis and no active mode. Otherwise the tap is forwarded.
        if (
            !synopsis.isNullOrEmpty() &&
            !a.selectionMode &&
            !a.markReadMode &&
            a.downloadEnabled.not()
        ) {
            toggleExpand()
        } else {
            // Forwarding to the root lets the root's own click handling decide what this tap does.
            holder.binding.getRoot().performClick()
        }
    }
}
