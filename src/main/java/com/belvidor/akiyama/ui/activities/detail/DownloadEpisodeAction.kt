/*
 * A deferred download action. It starts a manga download for its episode and the activity's anime
 * through MangaDownloadService.DownloadHelper, then shows a toast. A null anime id, anime title or
 * episode number is sent as an empty string.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.services.MangaDownloadService

class DownloadEpisodeAction(val activity: DetailActivity, val episode: com.belvidor.akiyama.data.models.content.Episode) : () -> Unit {
    override fun invoke() {
        MangaDownloadService.DownloadHelper.startDownload(activity, episode.id,
            activity.anime.id ?: "", activity.anime.title ?: "", episode.id,
            episode.episode ?: "", episode.title, activity.anime.image)
        activity.showToast(activity.getString(R.string.download_started))
    }
}
