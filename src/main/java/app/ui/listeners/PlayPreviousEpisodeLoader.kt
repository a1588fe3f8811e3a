/*
 * Loads the previous episode once its stream link is known. A null or empty link shows a generic
 * error and returns before anything is released, so the current playback continues. With a link,
 * the old player is released, the skip and completion flags are cleared, and the episode, image
 * and server fields on the activity are replaced. The intent extras are then cleared and rebuilt
 * in a fixed precedence order before the UI is refreshed and playback restarted. The Ref holders
 * are read only at call time.
 */
package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.HindiWatchResponse
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import retrofit2.Response
import helpers.MessageHelper

/**
 * Switches the player to the previous episode once its stream link is known.
 */
class PlayPreviousEpisodeLoader(
    private val text: Ref.ObjectRef<String?>,
    private val activity: PlayerActivity,
    private val episode: Episode,
    private val server: Server,
    private val servers: List<Server>,
    private val response: Response<HindiWatchResponse?>?,
    private val subtitles: Ref.ObjectRef<List<Subtitle?>?>,
    private val videoResponse: Ref.ObjectRef<VideoResponse?>
) {

    fun load() {
        // Both null and "" count as no link.
        if (text.element.isNullOrEmpty()) {
            MessageHelper.showResourceMessage(activity, R.string.app_error_has_occurred, "getString(...)")
            return
        }
        activity.releasePlayer()
        // Reset so skip and completion state from the current episode does not carry into the
        // previous one.
        activity.introSkipped = false
        activity.outroSkipped = false
        activity.episodeCompleted = false
        activity.videoUrl = text.element
        activity.episodeId = episode.id
        activity.episodeNumber = episode.episode
        activity.episodeTitle = episode.title
        // For example, if episode.image is "" and the activity already holds an image, that image
        // stays; if both are null the result is "".
        activity.episodeImage = if (episode.image.isNullOrEmpty()) activity.episodeImage ?: "" else episode.image!!
        activity.serverTitle = server.title
        // A server absent from the list yields -1 from indexOf, which maps to 0.
        activity.selectedServerIndex = servers.indexOf(server).takeIf { it != -1 } ?: 0

        // Clear old extras from the intent so subtitles are fresh
        activity.intent.removeExtra("SUBTITLES_JSON")
        // Removing every skip-time key ensures that only values from this episode's video response
        // can be present afterwards.
        activity.intent.removeExtra("INTRO_START")
        activity.intent.removeExtra("INTRO_END")
        activity.intent.removeExtra("OUTRO_START")
        activity.intent.removeExtra("OUTRO_END")

        // Pass updated subtitles for Hindi
        if (Prefs.language == AppLanguage.HINDI && response != null && response.isSuccessful) {
            // Used only when the language is Hindi and the response succeeded; a failed or null
            // response skips this step.
            val subs = response.body()?.subtitles
            if (!subs.isNullOrEmpty()) {
                activity.intent.putExtra("SUBTITLES_JSON", Gson().toJson(subs))
            }
        }
        
        // Resolved subtitles replace the ones set above
        if (subtitles.element != null) {
             // Overwrites any language-specific subtitles; the video response subtitles below
             // overwrite this in turn.
             val subs = subtitles.element
             activity.intent.putExtra("SUBTITLES_JSON", Gson().toJson(subs))
        }
        
        if (videoResponse.element != null) {
            val res = videoResponse.element!!
            val gson = Gson()
            // Each optional part of the video response is written only when present, so a missing
            // part leaves its extra absent.
            res.headers?.let { activity.intent.putExtra("VIDEO_HEADERS", gson.toJson(it)) }
            res.subtitles?.let { activity.intent.putExtra("SUBTITLES_JSON", gson.toJson(it)) }
            
            // Handle Skip Times
            res.intro?.let {
                activity.intent.putExtra("INTRO_START", it.start)
                activity.intent.putExtra("INTRO_END", it.end)
            }
            res.outro?.let {
                activity.intent.putExtra("OUTRO_START", it.start)
                activity.intent.putExtra("OUTRO_END", it.end)
            }
        }

        // UI refresh, player setup and playback start follow the intent update, in that order.
        activity.updateEpisodeUi()
        activity.initializePlayer()
        activity.startPlayback()
    }
}
