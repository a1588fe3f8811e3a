/*
 * Opens a resolved episode stream in one of two places: an outside app picked through the system
 * chooser, or the in-app PlayerActivity. The activity.isFetchingDetails flag decides which. The
 * stream URL, video response and server arrive through Ref.ObjectRef holders that are read only
 * when execute runs, so whoever shares them must fill them first. Headers, subtitles and
 * intro/outro marks from the VideoResponse are passed on as intent extras, in a different format
 * for each path.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.HeaderUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class OpenEpisodeLaunchCoroutine(
    private val activity: DetailActivity,
    private val streamUrlRef: Ref.ObjectRef<String?>,
    private val episode: Episode,
    private val videoRef: Ref.ObjectRef<VideoResponse?>,
    private val serverRef: Ref.ObjectRef<Server?>
) {
    fun execute() {

        // When the flag is true, the stream goes to an outside app, and the return below keeps the
        // PlayerActivity path from also running.
        if (activity.isFetchingDetails) {
            val videoUrl = streamUrlRef.element
            val episodeNo = episode.episode
            val animeTitle = activity.anime.title ?: "Anime"
            // Episode 3 of a title "Naruto" gives "Ep 3 - Naruto"; a null anime title gives "Ep 3
            // - Anime".
            val epTitle = "Ep $episodeNo - $animeTitle"

            val videoResponse = videoRef.element
            
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(videoUrl), "video/*")

                // Request headers are passed to the receiving app as extras
                val bundle = Bundle()
                
                // Headers from the VideoResponse are used when present and non-empty; otherwise
                // HeaderUtils looks them up from the stream URL.
                val headers = if (!videoResponse?.headers.isNullOrEmpty()) {
                    videoResponse!!.headers!!
                } else {
                    HeaderUtils.getHeadersForUrl(videoUrl ?: "")
                }
                
                for ((key, value) in headers) {
                    bundle.putString(key, value)
                }
                
                // Bundle keys are case-sensitive, so the default User-Agent is added unless a key
                // spelled exactly "User-Agent" already came in.
                if (!bundle.containsKey("User-Agent")) {
                    bundle.putString("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                }

                intent.putExtra("android.media.intent.extra.HTTP_HEADERS", bundle)
                intent.putExtra("title", epTitle)

                // Shows the system chooser so the user can pick an app to play or cast the stream
                activity.startActivity(Intent.createChooser(intent, "Transmitir con..."))
            } catch (e: Exception) {
                // Any exception while building the intent or starting the chooser becomes a toast
                // instead of ending the activity.
                activity.showToast(activity.getString(R.string.msg_playback_failed_vlc))
            }
            return
        }

        val videoUrl = streamUrlRef.element
        val serverType = serverRef.element?.title ?: "Server"

        val videoResponse = videoRef.element

        // Hand the episode list to PlayerActivity
        com.belvidor.akiyama.ui.activities.player.PlayerActivity.episodeQueue = ArrayList(activity.episodes)

        val intent = Intent(activity, com.belvidor.akiyama.ui.activities.player.PlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", videoUrl)
            putExtra("ANIME_ID", activity.anime.id)
            putExtra("ANIME_TITLE", activity.anime.title)
            // The view model's anilistId wins when non-empty; otherwise the anime id is used only
            // if every character is a digit. For example, "21" passes, while "one-piece" gives
            // null and no ANILIST_ID extra.
            val finalAnilistId = activity.viewModel.anilistId.takeIf { !it.isNullOrEmpty() } ?: activity.anime.id.takeIf { it?.all { c -> c.isDigit() } == true }
            if (finalAnilistId != null) putExtra("ANILIST_ID", finalAnilistId.toString())
            putExtra("EPISODE_TITLE", episode.episode)
            // The episode title is used unless it is null, empty or contains "Full"
            // (case-sensitive), in which case the anime title is used instead.
            putExtra("EPISODE_NAME", if (!episode.title.isNullOrEmpty() && !episode.title.contains("Full")) episode.title else activity.anime.title)
            putExtra("ANIME_IMAGE", if (!episode.image.isNullOrEmpty()) episode.image else activity.anime.image)
            putExtra("EPISODE_ID", episode.id)
            putExtra("SELECTED_SERVER_TYPE", serverType)
            
            // Headers and subtitles travel as Gson JSON strings. Intro and outro bounds are added
            // as start/end pairs only when that segment exists.
            videoResponse?.let { vR ->
                val gson = com.google.gson.Gson()
                vR.headers?.let { putExtra("VIDEO_HEADERS", gson.toJson(it)) }
                vR.subtitles?.let { putExtra("SUBTITLES_JSON", gson.toJson(it)) }
                vR.intro?.let { putExtra("INTRO_START", it.start); putExtra("INTRO_END", it.end) }
                vR.outro?.let { putExtra("OUTRO_START", it.start); putExtra("OUTRO_END", it.end) }
            }
        }

        // In Hindi mode, further work for the episode runs on the IO dispatcher after the player starts
        if (com.belvidor.akiyama.data.utils.Prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.HINDI) {
            activity.startActivity(intent)
            // The follow-up work runs in the activity's lifecycleScope on the IO dispatcher, so it
            // is cancelled if the detail activity is destroyed.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                subtitleExtraCoroutine(activity, episode, intent)
            }
        } else {
            activity.startActivity(intent)
        }
    }
}
