/*
 * Toggles the shown title as a favorite. If it is already a favorite, the matching stored entry is
 * found and removed. Otherwise a copy keyed by the cleaned id is saved with the view model's
 * tracker ids and the source. Manga ids get a "_manga" suffix so they stay apart from anime that
 * share an id.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime

suspend fun DetailViewModel.addToFavorites(anime: Anime, source: String) {
    // The loaded live value wins, and the argument is used only when nothing is loaded yet.
    val animeData = animeLiveData.value ?: anime
    val isManga = animeData.type?.lowercase()?.contains("manga") == true
    var mangaId = getCleanId(animeData.id ?: "")
    // The suffix is added only once, so an id that already ends in "_manga" is not doubled.
    if (isManga && !mangaId.endsWith("_manga")) {
        mangaId += "_manga"
    }

    val isFav = favoriteStatus.value == true
    if (isFav) {
        val title = animeData.title
        val normalizedNewTitle = favoritesRepository.normalizeTitle(title)
        val targetCleaned = getCleanId(animeData.id ?: "")
        val favList = favoritesRepository.favoritesList.value ?: emptyList()

        // An entry of the other media kind never matches. Otherwise a match on the raw or suffixed
        // id, a tracker id or the normalized title counts, and the first hit is used.
        val existingFav = favList.find { retrieved ->
            val retrievedCleaned = getCleanId(retrieved.id)

            if (retrieved.isManga != isManga) return@find false

            retrievedCleaned == targetCleaned || 
            retrievedCleaned == mangaId || 
            (retrieved.anilistId != null && anilistId != null && retrieved.anilistId == anilistId) ||
            (retrieved.malId != null && malId != null && retrieved.malId == malId) ||
            (anilistId != null && retrievedCleaned == anilistId) ||
            (malId != null && retrievedCleaned == malId) ||
            favoritesRepository.normalizeTitle(retrieved.title) == normalizedNewTitle
        }

        if (existingFav != null) {
            val animeToRemove = Anime(
                id = existingFav.id,
                title = existingFav.title,
                image = existingFav.poster,
                genres = existingFav.genres,
                type = if (existingFav.isManga) "Manga" else existingFav.type
            )
            favoritesRepository.removeFavorite(animeToRemove)
        } else {
            // With no stored match, removal falls back to the suffixed id built above.
            val animeToRemove = animeData.copy(id = mangaId)
            favoritesRepository.removeFavorite(animeToRemove)
        }
    } else {
        val animeToSave = animeData.copy(
            id = mangaId,
            type = if (isManga) "Manga" else animeData.type
        )
        favoritesRepository.addFavorite(animeToSave, anilistId, malId, source)
    }
}
