package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class DubbedEpisodeListUpdater(
    private val activity: TvDetailsActivity
) : (List<*>) -> Unit {

    /**
     * Uses the same clamped window as the watched-ids update, but is fed the episode numbers, passed
     * as the third argument. Watched ids default to empty until loaded.
     */
    override fun invoke(episodeNumbers: List<*>) {
        val watchedIds = activity.detailViewModel.watchedEpisodesLive.value ?: emptyList<String>()
        val end = activity.focusedEpisodeIndex + activity.largeListThreshold
        val end2 = if (end > activity.episodes.size) activity.episodes.size else end
        val visibleEpisodes = activity.episodes.subList(activity.focusedEpisodeIndex, end2)
        @Suppress("UNCHECKED_CAST")
        activity.episodesAdapter.updateEpisodes(visibleEpisodes, watchedIds, episodeNumbers as List<Int>)
        activity.updatePlayButton()
    }
}
