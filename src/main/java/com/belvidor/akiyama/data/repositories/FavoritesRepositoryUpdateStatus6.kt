/*
 * Reads the highest watched episode for a favorite and passes it to MalUpdater with the given
 * status and manga flag, discarding any error.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import app.anilist.MalUpdater

suspend fun updateStatus6(
    repository: FavoritesRepository,
    favorite: FavoritesEntity,
    cleanId: String,
    malToken: String,
    malId: Int?,
    malStatus: String,
) {
    try {
        val ep = repository.getMaxWatchedProgress(favorite.title, cleanId)
        val malMutex = MalUpdater.mutex
        // A null malId throws and is caught below, so nothing is sent.
        MalUpdater.updateProgress(malId!!, ep.toInt(), malToken, malStatus, isManga = favorite.isManga)
    } catch (e: Exception) {}
}
