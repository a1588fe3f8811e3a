/*
 * Stores the filler list for showKey in fillerEpisodes. When animeId is set, it also refreshes
 * watchedEpisodes under the key that showKeyFor derives from animeId.
 */
package com.belvidor.akiyama.ui.activities.player

suspend fun PlayerActivity.loadFillerContinuation(showKey: String) {
    val repository = fillerRepository
    fillerEpisodes = repository.getFillerEpisodes(showKey)
    val currentEp = animeId
    if (currentEp != null) {
        val key = PlayerActivity.showKeyFor(currentEp)
        watchedEpisodes = watchedRepository.getWatchedEpisodes(key).toList()
    }
}
