package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.content.Anime

/** Apply the episode list from a loaded Anime object and refresh the adapter. */
internal class AnimeEpisodesApplier(private val activity: PlayerActivity, private val anime: Anime?) {
    fun execute() = with(activity) {
        val list = anime?.episodes
        // A null anime clears the stored list but leaves the adapter's old list and selection in
        // place.
        episodes = list
        list?.let {
            episodeAdapter?.let { a -> a.episodes = it; a.refresh() }
            episodeAdapter?.updateSelection(episodeId, animeId)
        }
    }
}
