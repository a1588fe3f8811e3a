/*
 * Receives the episode list, sorts it by numeric episode number and hands it to the adapter,
 * refreshing watched marks only once the new list is applied.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class DownloadedEpisodesListUpdater(
    private val activity: DownloadedEpisodesActivity
) : Function1<List<DownloadedEpisodeEntity>?, Unit> {
    override fun invoke(episodes: List<DownloadedEpisodeEntity>?) {
        val sorted = episodes!!.sortedWith(DownloadedEpisodeComparator(0))
        activity.adapter.submitList(sorted) {
            activity.refreshWatchedState()
        }
    }
}
