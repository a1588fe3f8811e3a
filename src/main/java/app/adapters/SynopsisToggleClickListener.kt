package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Tap sobre el bloque de sinopsis.
// Si hay synopsis y no hay selección de filler / mark-read / descarga activa →
// toggleExpand(); si no → performClick del root del holder (cae en el click del root).
internal class SynopsisToggleClickListener(
    private val episode: Episode,
    private val adapter: EpisodeAdapter,
    private val toggleExpand: () -> Unit,
    private val holder: EpisodeAdapter.ExpandableEpisodeViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        val synopsis = episode.synopsis
        // A null or empty synopsis never expands, even when no mode is active.
        if (
            !synopsis.isNullOrEmpty() &&
            !a.selectionMode &&
            !a.markReadMode &&
            a.downloadEnabled.not()
        ) {
            toggleExpand()
        } else {
            // performClick runs the root's click listener, so this area acts like the rest of the
            // card.
            holder.binding.getRoot().performClick()
        }
    }
}
