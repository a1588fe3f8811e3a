/*
 * Shows episode_offline_toast for this episode, putting "?" in place of a null episode number.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

internal fun SingleEpisodeToast(activity: DetailActivity, episode: Episode) {
    val episodeNumber = episode.episode ?: "?"
    activity.showToast(activity.getString(R.string.episode_offline_toast, episodeNumber))
}
