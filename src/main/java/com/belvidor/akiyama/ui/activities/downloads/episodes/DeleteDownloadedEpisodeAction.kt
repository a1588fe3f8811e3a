/*
 * Bundles one downloaded episode with its screen so that invoking it deletes the episode and
 * confirms the delete with a toast.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class DeleteDownloadedEpisodeAction(
    private val activity: DownloadedEpisodesActivity,
    private val episode: DownloadedEpisodeEntity
) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.deleteEpisode(episode)
        activity.showToast(activity.getString(R.string.episode_deleted))
    }
}
