/*
 * Asks the repository to fetch and save tracker ids for one favorite, and exceptions reach the
 * caller.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

suspend fun DetailViewModel.checkFavoriteTracker(entity: FavoritesEntity) {
    favoritesRepository.fetchAndSaveTrackerIds(entity)
}
