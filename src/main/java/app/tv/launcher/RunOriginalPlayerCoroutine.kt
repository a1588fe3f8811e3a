/*
 * Resolves a playable video URL for the chosen server and opens the native player with the
 * episode's metadata. If no URL comes back, it opens the web watch screen instead. Both paths
 * clear the sheet's loading state before starting the next activity. It calls requireContext and
 * requireActivity, so it must run while the fragment is attached.
 */
package app.tv.launcher

import android.content.Intent
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.watch.WatchActivity

suspend fun runOriginalPlayerCoroutine(fragment: ServerSelectionSheet, server: Server) {
    // Portuguese sources are resolved through the AniTube sniffer
    val url = if (!Prefs.isPortuguese()) {
        VideoSniffer.sniffVideoUrl(fragment.requireContext(), server.url)
    } else {
        AniTubeVideoSniffer.resolveVideoUrl(server.url)
    }

    // A literal "null" string counts as a failure, just like a null or empty result, so a
    // stringified null never reaches the player.
    if (!url.isNullOrEmpty() && url != "null") {
        val intent = Intent(fragment.requireActivity(), PlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", url)
            putExtra("ANIME_ID", fragment.animeId)
            putExtra("ANIME_TITLE", fragment.animeTitle)
            // A missing episode label is sent as an empty string, and a missing server title is
            // sent as "Server".
            putExtra("EPISODE_TITLE", fragment.episode.episode ?: "")
            putExtra("ANIME_IMAGE", fragment.episode.image)
            putExtra("EPISODE_ID", fragment.episode.id)
            putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
        }

        // When the sheet sits inside PlayerActivity, that activity is finished so the new player
        // replaces it instead of stacking on top.
        if (fragment.activity is PlayerActivity) fragment.activity?.finish()
        fragment.setLoadingState(false, false)
        fragment.startActivity(intent)
    } else {
        // Clearing requestPending lets the user pick another server after this fallback.
        fragment.requestPending = false
        fragment.showToast("Extraction failed, opening Web...")
        val intent = Intent(fragment.requireActivity(), WatchActivity::class.java).apply {
            putExtra("server-parcelable", server)
            putExtra("episode-parcelable", fragment.episode)
            putExtra("EPISODE_ID", fragment.episode.id)
        }
        fragment.setLoadingState(false, false)
        fragment.startActivity(intent)
    }
}
