/*
 * Sends the highest locally watched episode of a favorite to the remote progress service, and
 * drops any failure without reporting it.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.anilist.UpdateProgressAction

suspend fun updateStatus5(
    repository: FavoritesRepository,
    favorite: FavoritesEntity,
    cleanId: String,
    token: String,
    mediaId: Int?,
    aniStatus: String,
) {
    try {
        val ep = repository.getMaxWatchedProgress(favorite.title, cleanId)
        // A null mediaId throws here and the empty catch absorbs it, so no update is sent; the
        // remote call runs on the IO dispatcher.
        withContext(Dispatchers.IO) { UpdateProgressAction(aniStatus, token, mediaId!!, ep.toInt())() }
    } catch (e: Exception) {}
}
