/*
 * Applies a list of updated episodes to the activity's episode list, replacing each entry whose
 * episode number matches. If any replaced entry falls in the page that starts at
 * focusedEpisodeIndex and holds largeListThreshold items, the adapter is rebound with that page
 * and the view model's watched and progress lists.
 */
package app.schedule

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class EpisodesUpdateHandler(private val activity: TvDetailsActivity) : (List<Episode>) -> Unit {
    override fun invoke(updated: List<Episode>) {
        var pageChanged = false
        for (episode in updated) {
            // Episodes with no matching number are dropped, not added.
            val index = activity.episodes.indexOfFirst { it.episode == episode.episode }
            if (index != -1) {
                activity.episodes[index] = episode
                val start = activity.focusedEpisodeIndex
                // Only a change inside the visible page needs a rebind
                if (index < activity.largeListThreshold + start && start <= index) pageChanged = true
            }
        }
        if (pageChanged) {
            val end = activity.focusedEpisodeIndex + activity.largeListThreshold
            val size = activity.episodes.size
            // Clamps the page end to the list size, e.g. start 40, threshold 20, size 50 gives a
            // page of indices 40 to 49.
            val toIndex = if (end > size) size else end
            val page = ArrayList(activity.episodes.subList(activity.focusedEpisodeIndex, toIndex))
            val watched = activity.detailViewModel.watchedEpisodesLive.value ?: emptyList()
            val progress = activity.detailViewModel.episodeNumbersLive.value ?: emptyList()
            activity.episodesAdapter.updateEpisodes(page, watched, progress)
        }
    }
}
