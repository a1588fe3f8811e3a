/*
 * Refreshes the episode list when the watched ids change, pairing them with the latest episode
 * numbers, then updates the play button.
 */
package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class EpisodeListUpdater(
    private val activity: TvDetailsActivity
) : (List<*>) -> Unit {

    override fun invoke(watchedIds: List<*>) {
        // Episode numbers default to empty until the view model has them.
        val episodeNumbers = activity.detailViewModel.episodeNumbersLive.value ?: emptyList<Int>()
        val end = activity.focusedEpisodeIndex + activity.largeListThreshold
        // The window end is clamped to the list size; e.g. index 40, threshold 30 and 55 episodes
        // give subList(40, 55).
        val end2 = if (end > activity.episodes.size) activity.episodes.size else end
        val visibleEpisodes = activity.episodes.subList(activity.focusedEpisodeIndex, end2)
        @Suppress("UNCHECKED_CAST")
        activity.episodesAdapter.updateEpisodes(visibleEpisodes, watchedIds as List<String>, episodeNumbers)
        activity.updatePlayButton()
    }
}
