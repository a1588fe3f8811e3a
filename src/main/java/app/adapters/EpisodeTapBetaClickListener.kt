package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Tap sobre la carta. Sin efecto con la descarga activa; si no:
// selección → toggle filler; mark-read → toggle visto; normal → onEpisodeClick.
internal class EpisodeTapBetaClickListener(
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        // Download mode takes precedence, and taps are dropped before any mode check.
        if (a.downloadEnabled) return
        when {
            // Selection is tested before mark-read, so it wins when both are on.
            a.selectionMode -> a.onFillerToggle(episode, position)
            a.markReadMode -> {
                val watched = episode.episode ?: ""
                val isNowWatched = watched !in a.watchedEpisodes
                a.onWatchedClick(episode, isNowWatched, position)
            }
            else -> a.onEpisodeClick(episode)
        }
    }
}
