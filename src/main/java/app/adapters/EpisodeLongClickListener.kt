package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Long-press sobre la carta: sin selección, mark-read ni descarga activa y con
// showFillerToggle, abre el menú contextual y consume el long-press (true);
// fuera de ese caso devuelve false.
internal class EpisodeLongClickListener(
    private val adapter: EpisodeAdapter,
    private val holder: EpisodeAdapter.EpisodeCardViewHolder,
    private val episode: Episode,
    private val position: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val a = adapter
        if (!a.selectionMode && !a.markReadMode && !a.downloadEnabled && a.showFillerToggle) {
            val ctx = holder.binding.getRoot().getContext()
            // The anchor is the last ACTION_DOWN stored on the holder by its touch tracker.
            val x = holder.touchDownX
            val y = holder.touchDownY
            a.showEpisodeMenu(ctx, episode, x, y, position)
            // Consuming the long-press stops the regular click from also firing on release.
            return true
        }
        return false
    }
}
