/*
 * Stores one filler update. When toggleFillerEpisode runs in a coroutine, it writes the update to
 * the view model's filler repository, keyed by anime title and episode number.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime

class ToggleFillerEpisodeAction(
    private val viewModel: DetailViewModel,
    private val anime: Anime,
    private val episodeNumber: Int,
    private val filler: Boolean
) {

    suspend fun toggleFillerEpisode() {
        viewModel.fillerRepository.updateFillerEpisode(
            anime.title,
            episodeNumber,
            filler
        )
    }
}
