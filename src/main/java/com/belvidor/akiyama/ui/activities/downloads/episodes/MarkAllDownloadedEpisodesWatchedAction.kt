package com.belvidor.akiyama.ui.activities.downloads.episodes

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class MarkAllDownloadedEpisodesWatchedAction(
    private val episodes: ArrayList<DownloadedEpisodeEntity>,
    private val activity: DownloadedEpisodesActivity
) : Function0<Unit> {
    override fun invoke() {
        for (episode in episodes) {
            activity.viewModel.deleteEpisode(episode)
        }
        // Selection is reset only after every listed episode is passed to deleteEpisode, and zero
        // is reported as the count.
        activity.adapter.selectionMode = false
        activity.adapter.selectedEpisodeIds.clear()
        activity.adapter.notifyDataSetChanged()
        activity.adapter.onSelectionChanged(0)
        activity.showToast(activity.getString(R.string.marked_all_watched))
    }
}
