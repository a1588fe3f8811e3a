package com.belvidor.akiyama.ui.activities.downloads.episodes

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class MarkAllDownloadedEpisodesWatchedAction(
    private val episodes: ArrayList<DownloadedEpisodeEntity>,
    private val activity: DownloadedEpisodesActivity
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = activity.viewModel
        // Stored in one write a title, under the key and the episode digits that
        // loadWatchedEpisodes reads back.
        episodes.groupBy { viewModel.favoritesRepository.getCleanId(it.animeId) + if (it.isManga) "_manga" else "" }
            .forEach { (key, marked) ->
                viewModel.watchedRepository.markEpisodesAsWatched(key, marked.map { it.episodeNumber.replace(Regex("[^0-9]"), "") })
            }
        // Selection is reset only after every listed episode is marked, and zero is reported as
        // the count; the list then shows the new watched marks.
        activity.adapter.selectionMode = false
        activity.adapter.selectedEpisodeIds.clear()
        activity.adapter.notifyDataSetChanged()
        activity.adapter.onSelectionChanged(0)
        activity.showToast(activity.getString(R.string.marked_all_watched))
        activity.refreshWatchedState()
    }
}
