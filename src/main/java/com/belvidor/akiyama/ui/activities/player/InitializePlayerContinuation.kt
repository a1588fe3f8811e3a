/*
 * Finishes player setup after the media item builder exists. It parses subtitles on the IO
 * dispatcher and attaches them before build(), because the item is fixed once built. It then sets
 * the item, applies the saved speed, prepares the player and starts playback.
 */
package com.belvidor.akiyama.ui.activities.player

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.initializePlayerContinuation(subtitlesJson: String?, builder: MediaItem.Builder, player: ExoPlayer, videoUrl: String?) {
    val subtitleConfigs = if (!subtitlesJson.isNullOrEmpty()) {
        withContext(Dispatchers.IO) { subtitleParseContinuation(subtitlesJson, videoUrl) }
    } else null

    // A null result (parse failure) or an empty list leaves the item without subtitle tracks.
    if (subtitleConfigs != null && subtitleConfigs.isNotEmpty()) {
        builder.setSubtitleConfigurations(subtitleConfigs)
    }

    player.setMediaItem(builder.build())

    val savedSpeed = Prefs.playbackSpeed

    // 1.0 is normal speed, so parameters are only set when the user changed it.
    if (savedSpeed != 1.0f) {
        player.playbackParameters = PlaybackParameters(savedSpeed)
    }

    val savedLanguage = Prefs.language

    if (savedLanguage == AppLanguage.SPANISH) {
    }

    player.prepare()
    player.playWhenReady = currentPlaybackPosition.takeIf { it != null } ?: true
    startPlayback()
}
