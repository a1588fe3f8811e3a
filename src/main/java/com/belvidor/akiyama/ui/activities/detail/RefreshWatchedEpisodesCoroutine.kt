/*
 * Reloads a title's watched episodes on the view model through loadWatchedEpisodes.
 */
package com.belvidor.akiyama.ui.activities.detail

private suspend fun DetailViewModel.refreshWatchedEpisodes(
  animeId: String,
) {
  loadWatchedEpisodes(animeId)
}
