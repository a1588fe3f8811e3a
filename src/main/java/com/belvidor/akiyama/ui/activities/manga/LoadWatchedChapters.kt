/*
 * Reads the chapters stored as read under the normalized manga id plus "_manga", and publishes
 * them as a set to bookmarks on the main dispatcher.
 */
package com.belvidor.akiyama.ui.activities.manga

public suspend fun loadWatchedChapters(viewModel: MangaReaderViewModel, mangaId: String) {
       val normalized = MangaReaderViewModel.normalizeUrl(viewModel, mangaId)
        val searchKey = normalized + "_manga"
        val watched = viewModel.watchedRepository.getWatchedEpisodes(searchKey).toSet()
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            viewModel.bookmarks.value = watched
        }
    }
