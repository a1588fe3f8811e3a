package com.belvidor.akiyama.ui.activities.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load this show's watched-episode set from the repository, then push it to
 * the adapter on the main dispatcher.
 */
internal class WatchedEpisodesLoader(
    private val activity: PlayerActivity,
    private val showKey: String
) {
    suspend fun execute() {
        with(activity) {
            // The repository read runs on the caller's dispatcher, before the switch to Main.
            watchedEpisodes = watchedRepository.getWatchedEpisodes(PlayerActivity.watchedKey(showKey)).toSet()
            // The adapter and its views are touched only on the main dispatcher.
            withContext(Dispatchers.Main) {
                episodeAdapter?.let { it.watchedEpisodes = watchedEpisodes; it.refresh() }
            }
        }
    }
}
