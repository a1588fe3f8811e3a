/*
 * Switches the same episode to another server. An empty URL is rejected; otherwise the playback
 * position is remembered, the player is rebuilt with the new URL and request extras, and playback
 * seeks back to that position.
 */
package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.google.gson.Gson

/** Cambia al servidor indicado y reanuda la reproducción en la posición actual. */
fun applyServerSwitch(videoUrl: String?, activity: PlayerActivity, serverIndex: Int, videoResponse: VideoResponse?, fallbackSubs: List<Subtitle>?) {
    if (videoUrl.isNullOrEmpty()) {
        activity.showVideoLoadError()
        return
    }
    // Read before releasePlayer so the resume point comes from the old player; 0 when there is no
    // player.
    val resumePos = activity.player?.currentPosition ?: 0L
    activity.releasePlayer()
    activity.videoUrl = videoUrl
    activity.selectedServerIndex = serverIndex
    activity.intent.removeExtra("SUBTITLES_JSON")
    if (videoResponse != null) {
        val gson = Gson()
        videoResponse.headers?.let { activity.intent.putExtra("VIDEO_HEADERS", gson.toJson(it)) }
        videoResponse.subtitles?.let { activity.intent.putExtra("SUBTITLES_JSON", gson.toJson(it)) }
        videoResponse.intro?.let { activity.intent.putExtra("INTRO_START", it.start); activity.intent.putExtra("INTRO_END", it.end) }
        videoResponse.outro?.let { activity.intent.putExtra("OUTRO_START", it.start); activity.intent.putExtra("OUTRO_END", it.end) }
    }
    // Fallback subtitles are written last, so they override any subtitles that came from
    // videoResponse.
    if (fallbackSubs != null) activity.intent.putExtra("SUBTITLES_JSON", Gson().toJson(fallbackSubs))
    activity.initializePlayer()
    activity.player?.seekTo(resumePos)
}
