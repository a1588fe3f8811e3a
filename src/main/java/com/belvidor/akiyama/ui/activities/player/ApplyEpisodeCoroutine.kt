/*
 * Switches playback to a downloaded episode. It flags the episode as downloaded, tears down the
 * current player and resets the skip and completion flags. It then copies the episode's metadata,
 * refreshes the UI and rebuilds the player.
 */
package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

/** Cambia al episodio descargado: reinicia el reproductor con la URL guardada en la entity. */
fun applyEpisodeCoroutine(activity: PlayerActivity, entity: DownloadedEpisodeEntity, episode: Episode) {
    activity.isDownloadedEpisode = true
    activity.releasePlayer()
    activity.introSkipped = false
    activity.outroSkipped = false
    activity.episodeCompleted = false
    activity.videoUrl = entity.videoUrl
    activity.episodeId = episode.id
    activity.episodeNumber = episode.episode
    activity.episodeTitle = episode.title
    activity.episodeImage = episode.image
    // Subtitles left over from the previous episode are dropped.
    activity.intent.removeExtra("SUBTITLES_JSON")
    activity.updateEpisodeUi()
    activity.initializePlayer()
}
