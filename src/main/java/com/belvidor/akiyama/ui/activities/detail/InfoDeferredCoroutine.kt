/*
 * Fetches full info for the given anime from animeRepository; the result may be null.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime

suspend fun DetailViewModel.InfoDeferredCoroutine(anime: Anime): Anime? {
    return animeRepository.getAnimeInfo(anime)
}
