package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.content.Episode

/** Apply a freshly loaded episode list: store it and refresh the adapter selection. */
internal class EpisodesLoadedSetter(
    private val activity: PlayerActivity,
    private val list: List<Episode>
) {
    /**
     * Replaces the stored list even when the adapter is null.
     */
    fun execute() = with(activity) {
        episodes = list
        episodeAdapter?.let { it.episodes = list; it.refresh() }
        // Runs after the list swap, so the selection is matched against the new episodes.
        episodeAdapter?.updateSelection(episodeId, animeId)
    }
}
