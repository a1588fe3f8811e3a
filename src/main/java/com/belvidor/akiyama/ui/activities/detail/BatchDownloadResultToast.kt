/*
 * Shows the toast for one episode of a batch, using "?" when the episode has no number.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import kotlin.jvm.internal.Ref

internal fun BatchDownloadResultToast(
    started: Ref.BooleanRef,
    servers: List<Server>,
    activity: DetailActivity,
    episode: Episode,
) {
    val episodeNumber = episode.episode ?: "?"
    // The queued message needs both the started flag and at least one server; otherwise
    // episode_offline_toast is shown.
    if (started.element && servers.isNotEmpty()) {
        activity.showToast(activity.getString(R.string.episode_queued_toast, episodeNumber))
    } else {
        activity.showToast(activity.getString(R.string.episode_offline_toast, episodeNumber))
    }
}
