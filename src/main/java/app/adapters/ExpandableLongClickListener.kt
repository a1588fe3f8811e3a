package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Long-press sobre el root: el menú contextual solo se abre con showFillerToggle
// y sin selección/mark-read/descarga. Consume el long-press (true); fuera de ese
// caso devuelve false.
internal class ExpandableLongClickListener(
    private val adapter: EpisodeAdapter,
    private val holder: EpisodeAdapter.ExpandableEpisodeViewHolder,
    private val episode: Episode,
    private val position: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val a = adapter
        if (!a.selectionMode && !a.markReadMode && !a.downloadEnabled && a.showFillerToggle) {
            val ctx = holder.binding.getRoot().getContext()
            // The menu is anchored at the last ACTION_DOWN recorded on this holder.
            val x = holder.touchDownX
            val y = holder.touchDownY
            a.showEpisodeMenu(ctx, episode, x, y, position)
            // Returning true consumes the long-press, so no regular click follows on release.
            return true
        }
        return false
    }
}
