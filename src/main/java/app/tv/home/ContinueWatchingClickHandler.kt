/*
 * Resumes an entry from the continue-watching row: it rebuilds an Episode from the saved progress,
 * shows a loading toast and asks the view model to load the anime, with PlayerLaunchAction as the
 * callback. A missing anime id is sent as an empty string.
 */
package app.tv.home

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.WatchProgress

class ContinueWatchingClickHandler(private val fragment: HomeTvFragment) : (WatchProgress) -> Unit {
    override fun invoke(progress: WatchProgress) {
        val episode = Episode(
            id = progress.episodeUrl,
            title = progress.animeTitle,
            episode = progress.episodeTitle ?: "",
            image = progress.image
        )
        val animeId = progress.animeId ?: ""
        val loadingMsg = fragment.getString(R.string.toast_loading_next_episode)
        fragment.showToast(loadingMsg)
        fragment.viewModel.loadAnime(animeId, PlayerLaunchAction(episode, animeId, progress, fragment))
    }
}
