/*
 * Fetches a video for the server through viewModel.getVideoEn and starts PlayerActivity with the
 * fetched URL, headers, subtitles and intro and outro markers. A null result, an empty URL or the
 * literal "null" clears requestPending and shows a toast. Otherwise any non-empty headers are
 * registered with HeaderUtils under the URL before the intent is built.
 */
package app.tv.launcher

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.gson.Gson

suspend fun ServerSelectionSheet.resolveAndPlayEnglishV2Server(server: Server) {
    val videoId = episode.id.replace("/watch/", "").replace("/anime/", "")
    val videoContent = viewModel.getVideoEn(server, episode.id)
    if (videoContent == null) {
        requestPending = false
        showToast("Error resolving video source")
        return
    }
    // The url from getVideoEn is played as is and is never sniffed.
    val finalUrl = videoContent.url
    if (finalUrl.isNullOrEmpty() || finalUrl == "null") {
        requestPending = false
        showToast("Error resolving video source")
        return
    }
    videoContent.headers?.takeIf { it.isNotEmpty() }?.let { headers ->
        HeaderUtils.addDynamicHeaders(finalUrl, headers)
    }
    val intent = Intent(context, PlayerActivity::class.java).apply {
        putExtra("VIDEO_URL", finalUrl)
        putExtra("ANIME_ID", animeId)
        putExtra("ANIME_TITLE", animeTitle)
        putExtra("EPISODE_TITLE", episode.episode)
        val displayName = if (episode.title.isNullOrEmpty() || episode.title?.let { it.equals("Full", ignoreCase = true) } == true) animeTitle else episode.title
        putExtra("EPISODE_NAME", displayName)
        putExtra("ANIME_IMAGE", episode.image)
        putExtra("EPISODE_ID", episode.id)
        putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
        val gson = Gson()
        // An empty header map is still serialized here, whereas the HeaderUtils registration above
        // skips empty maps.
        videoContent.headers?.let { putExtra("VIDEO_HEADERS", gson.toJson(it)) }
        videoContent.subtitles?.let { putExtra("SUBTITLES_JSON", gson.toJson(it)) }
        videoContent.intro?.let {
            putExtra("INTRO_START", it.start)
            putExtra("INTRO_END", it.end)
        }
        videoContent.outro?.let {
            putExtra("OUTRO_START", it.start)
            putExtra("OUTRO_END", it.end)
        }
    }
    // The hosting player is finished first, so only the newly started player stays open.
    if (activity is PlayerActivity) {
        activity?.finish()
    }
    setLoadingState(false, false)
    startActivity(intent)
}
