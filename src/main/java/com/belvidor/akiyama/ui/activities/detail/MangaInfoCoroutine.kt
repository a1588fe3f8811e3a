/*
 * Fetches manga info from latestAnimeRepository by the anime's id, passing an empty string when
 * the id is null.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime

suspend fun DetailViewModel.MangaInfoCoroutine(anime: Anime): Anime? {
    val start = System.currentTimeMillis()
    return latestAnimeRepository.fetchMangaInfoEng3(anime.id ?: "")
}
