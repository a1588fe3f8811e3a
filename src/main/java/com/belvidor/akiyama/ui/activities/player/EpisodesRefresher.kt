package com.belvidor.akiyama.ui.activities.player

/** Refresh the episode adapter to reflect the current episode list and selection. */
internal class EpisodesRefresher(private val activity: PlayerActivity) {
    fun execute() = with(activity) {
        // Throws if episodes is null, so call only after a list was loaded.
        episodeAdapter?.let { it.episodes = episodes!!; it.refresh() }
        episodeAdapter?.updateSelection(episodeId, animeId)
    }
}
