/*
 * Looks up watched episodes for a title by normalising its id and adding "_manga" for manga, so
 * anime and manga with the same id use separate keys.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

public suspend fun loadWatchedEpisodes(
    viewModel: DownloadedEpisodesViewModel,
    animeId: String,
    isManga: Boolean
) = run {
    val cleanId = viewModel.favoritesRepository.getCleanId(animeId)
    val suffix = if (isManga) "_manga" else ""
    viewModel.watchedRepository.getWatchedEpisodes(cleanId + suffix)
}
