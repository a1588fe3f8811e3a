package app.ui.listeners

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Moves to the episode numbered just below the current one, through the same path as a pick from
 * the episode list. With no such episode a notice is shown.
 */
internal fun PlayPreviousEpisode(activity: PlayerActivity) {
    val currentEpNum = (activity.episodeNumber ?: "").replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
    val previous = activity.episodes
        ?.filter { (it.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1) in 0 until currentEpNum }
        ?.maxByOrNull { it.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1 }
    if (previous == null) {
        PlayPreviousEpisodeNotice(activity).show()
        return
    }
    EpisodeSelectedHandler(activity, 0).invoke(previous)
}
