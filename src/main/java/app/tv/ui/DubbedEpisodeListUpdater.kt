package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class DubbedEpisodeListUpdater(
    private val activity: TvDetailsActivity
) : (List<*>) -> Unit {

    /**
     * Uses the same clamped window as the downloaded-ids update, but passes dub ids as the third
     * argument. Downloaded ids default to empty until loaded.
     */
    override fun invoke(episodeIdsWithDub: List<*>) {
        val downloadedIds = activity.detailViewModel.downloadedIds.value ?: emptyList<String>()
        val end = activity.focusedEpisodeIndex + activity.largeListThreshold
        val end2 = if (end > activity.episodes.size) activity.episodes.size else end
        val visibleEpisodes = activity.episodes.subList(activity.focusedEpisodeIndex, end2)
        activity.episodesAdapter.updateEpisodes(visibleEpisodes, downloadedIds, episodeIdsWithDub)
        activity.updatePlayButton()
    }
}
