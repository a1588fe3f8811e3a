/*
 * Marks an episode as watched through the view model, passing on the inverse of isDownloaded as
 * the second argument.
 */
package app.tv.ui

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class EpisodeWatchedListener(
    private val activity: TvDetailsActivity
) : (Episode, Boolean) -> Unit {

    override fun invoke(episode: Episode, isDownloaded: Boolean) {
        activity.detailViewModel.markEpisodeWatched(episode, !isDownloaded)
    }
}
