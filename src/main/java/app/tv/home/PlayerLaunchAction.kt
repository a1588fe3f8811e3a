/*
 * Runs once the anime behind a saved progress entry has loaded: it refreshes the player's shared
 * episode queue when episodes came back, then opens ServerSelectionSheet for the saved episode
 * with auto-play on. A null anime still opens the sheet.
 */
package app.tv.home

import android.os.Bundle
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerLaunchAction(private val episode: Episode, private val animeId: String, private val progress: WatchProgress, private val fragment: HomeTvFragment) : (Anime?) -> Unit {
    override fun invoke(anime: Anime?) {
        // PlayerActivity.episodeQueue is shared. It is replaced only when episodes are loaded;
        // otherwise the previous list stays.
        if (anime != null && anime.episodes.isNotEmpty()) {
            PlayerActivity.episodeQueue = ArrayList(anime.episodes)
        }

        val animeTitle = progress.animeTitle ?: ""

        // These keys carry the episode, anime id, title and auto-play flag as the sheet's
        // arguments; a missing title becomes an empty string.
        val bundle = Bundle().apply {
            putParcelable("episode-parcelable", episode)
            putString("ARG_ANIME_ID", animeId)
            putString("ARG_ANIME_TITLE", animeTitle)
            putBoolean("ARG_AUTO_PLAY", true)
        }

        val sheet = ServerSelectionSheet()
        sheet.arguments = bundle
        sheet.show(fragment.childFragmentManager, "tag")
    }
}
