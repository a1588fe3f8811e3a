package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class EpisodeListUpdater(
    private val activity: TvDetailsActivity
) : (List<*>) -> Unit {

    /**
     * Shows at most largeListThreshold episodes starting at focusedEpisodeIndex, cut at the list
     * end. For example, index 40 with threshold 30 and size 50 gives 40..49.
     */
    override fun invoke(downloadedIds: List<*>) {
        val watchedIds = activity.detailViewModel.watchedIds.value ?: emptyList<String>()
        val end = activity.focusedEpisodeIndex + activity.largeListThreshold
        val end2 = if (end > activity.episodes.size) activity.episodes.size else end
        val visibleEpisodes = activity.episodes.subList(activity.focusedEpisodeIndex, end2)
        activity.episodesAdapter.updateEpisodes(visibleEpisodes, downloadedIds, watchedIds)
        activity.updatePlayButton()
    }
}
