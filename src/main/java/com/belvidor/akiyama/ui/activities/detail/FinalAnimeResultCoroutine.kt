/*
 * Assembles the final Anime from baseAnime, overriding its identity, HD cover, episode list and
 * related entries.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode

suspend fun DetailViewModel.FinalAnimeResultCoroutine(
    baseAnime: Anime,
    info: Anime,
    finalEpisodes: List<Episode>,
    isManga: Boolean,
    originalAnime: Anime,
    identityId: String,
    identityTitle: String,
    self: DetailViewModel,
    anime: Anime,
): Anime {
    val animeResult = baseAnime.copy(
        id = identityId,
        title = identityTitle,
        // Prefer the fetched HD cover, fall back to the base one when missing
        coverImageHd = (if (info.coverImageHd.isNullOrEmpty()) baseAnime else info).coverImageHd,
        synopsis = baseAnime.synopsis,
        episodes = finalEpisodes,
        related = if (isManga) emptyList() else originalAnime.related.filter { related ->
            val rId = self.getCleanId(related.id ?: "")
            // Manga gets no related list. Otherwise an entry is dropped when its cleaned id equals
            // identityId, or when its trimmed, lowercased title equals anime's, so "Naruto " and
            // "naruto" count as the same.
            rId != identityId && related.title.lowercase().trim() != anime.title.lowercase().trim()
        }
    )
    return animeResult
}
