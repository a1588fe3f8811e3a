package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Tap sobre la carta. Sin efecto con la descarga activa; si no:
// selección → toggle filler; mark-read → toggle visto; normal → onEpisodeClick.
internal class EpisodeTapAltClickListener(
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        // A tap is ignored in download mode, before any other mode is checked.
        if (a.downloadEnabled) return
        when {
            // If selection and mark-read are both on, selection wins because it is checked first.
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
