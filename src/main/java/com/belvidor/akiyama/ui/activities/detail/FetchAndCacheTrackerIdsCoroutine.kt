/*
 * Fetches and saves tracker ids for a favorite through the repository, swallowing any exception so
 * callers carry on whatever happens.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

suspend fun DetailViewModel.fetchAndCacheTrackerIds(entity: FavoritesEntity) {
    try {
        favoritesRepository.fetchAndSaveTrackerIds(entity)
    } catch (e: Exception) {
        // Failures are ignored
    }
}
