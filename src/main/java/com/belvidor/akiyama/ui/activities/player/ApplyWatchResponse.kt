/*
 * Applies a fetched episode to the player. With a usable URL, it releases the old player, clears
 * the skip state and the intro/outro bounds, and swaps in the episode's metadata. It then rebuilds
 * the intent extras and refreshes the UI, skip buttons and player. The intent extras carry the
 * data to the player setup, so a later source's subtitles and timings overwrite earlier ones.
 */
package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.HindiWatchResponse
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.google.gson.Gson
import retrofit2.Response

fun applyWatchResponse(replaceSubtitlesJson: Boolean, videoUrl: String?, activity: PlayerActivity, episode: Episode, response: Response<HindiWatchResponse>?, fallbackSubs: List<Subtitle>?, videoResponse: VideoResponse?) {
    if (videoUrl.isNullOrEmpty()) {
        activity.showVideoLoadError()
        return
    }
    activity.releasePlayer()
    activity.introSkipped = false
    activity.outroSkipped = false
    activity.episodeCompleted = false
    // -1 marks the intro and outro bounds as unknown until videoResponse supplies them.
    activity.introStart = -1L
    activity.introEnd = -1L
    activity.outroStart = -1L
    activity.outroEnd = -1L
    activity.videoUrl = videoUrl
    activity.episodeId = episode.id
    activity.episodeNumber = episode.episode
    activity.episodeTitle = episode.title
    activity.episodeImage = episode.image
    // Clears the previous episode's extras so none carry over when the new sources lack them.
    activity.intent.removeExtra("SUBTITLES_JSON")
    activity.intent.removeExtra("INTRO_START")
    activity.intent.removeExtra("INTRO_END")
    activity.intent.removeExtra("OUTRO_START")
    activity.intent.removeExtra("OUTRO_END")
    // Subtitle priority, from lowest to highest: the Hindi watch response (only when the app
    // language is Hindi and the call succeeded), then fallbackSubs, then videoResponse subtitles;
    // any later non-null source replaces SUBTITLES_JSON.
    if (Prefs.language == AppLanguage.HINDI && response != null && response.isSuccessful) {
        val subs = response.body()?.subtitles
        if (!subs.isNullOrEmpty()) activity.intent.putExtra("SUBTITLES_JSON", Gson().toJson(subs))
    }
    if (fallbackSubs != null) activity.intent.putExtra("SUBTITLES_JSON", Gson().toJson(fallbackSubs))
    if (videoResponse != null) {
        val gson = Gson()
        videoResponse.headers?.let { activity.intent.putExtra("VIDEO_HEADERS", gson.toJson(it)) }
        videoResponse.subtitles?.let { activity.intent.putExtra("SUBTITLES_JSON", gson.toJson(it)) }
        videoResponse.intro?.let { activity.intent.putExtra("INTRO_START", it.start); activity.intent.putExtra("INTRO_END", it.end) }
        videoResponse.outro?.let { activity.intent.putExtra("OUTRO_START", it.start); activity.intent.putExtra("OUTRO_END", it.end) }
    }
    activity.updateEpisodeUi()
    activity.prepareSkipButtons()
    activity.initializePlayer()
}
