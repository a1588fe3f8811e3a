package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Tap principal sobre la carta. Sin efecto con la descarga activa; si no:
// (1) selectionMode → toggle de filler;
// (2) markReadMode → toggle de visto;
// (3) caso normal → onEpisodeClick.
internal class EpisodeTapClickListener(
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        // Download mode overrides every other mode, so a tap does nothing.
        if (a.downloadEnabled) return
        when {
            // Selection is checked before mark-read, so if both are on, a tap toggles filler.
            a.selectionMode -> a.onFillerToggle(episode, position)
            a.markReadMode -> {
                val watched = episode.episode ?: ""
                // isNowWatched is the requested new state. It is true when the episode is not yet
                // in watchedEpisodes.
                val isNowWatched = watched !in a.watchedEpisodes
                a.onWatchedClick(episode, isNowWatched, position)
            }
            else -> a.onEpisodeClick(episode)
        }
    }
}
