/*
 * Sends a pause or resume command for one download to the service matching its type:
 * MangaDownloadService for chapters, AnimeDownloadService for episodes. The command travels as the
 * intent action, with the source URL and episode id as extras that identify the download.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.content.Intent
import android.os.Build
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import com.belvidor.akiyama.ui.services.MangaDownloadService

class ToggleEpisodeDownloadAction(
    private val activity: DownloadedEpisodesActivity
) : Function2<DownloadedEpisodeEntity, Boolean, Unit> {
    // Resumes the download when isActive is true, pauses it otherwise
    override fun invoke(item: DownloadedEpisodeEntity, isActive: Boolean) {
        // isManga alone picks the service; both branches send the same two extras under the same
        // keys.
        if (item.isManga) {
            val action = if (isActive) "ACTION_RESUME_MANGA" else "ACTION_PAUSE_MANGA"
            val intent = Intent(activity, MangaDownloadService::class.java)
            intent.action = action
            intent.putExtra("extra_url", item.sourceUrl)
            intent.putExtra("extra_episode_id", item.episodeId)
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startService(intent)
            } else {
                activity.startService(intent)
            }
        } else {
            // Anime actions carry the package prefix, unlike the manga ones, so the two sets of
            // strings are not interchangeable.
            val action = if (isActive) "com.belvidor.akiyama.RESUME_DOWNLOAD" else "com.belvidor.akiyama.PAUSE_DOWNLOAD"
            val intent = Intent(activity, AnimeDownloadService::class.java)
            intent.action = action
            intent.putExtra("extra_url", item.sourceUrl)
            intent.putExtra(
                "extra_episode_id", item.episodeId
            )
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startService(intent)
            } else {
                activity.startService(intent)
            }
        }
    }
}
