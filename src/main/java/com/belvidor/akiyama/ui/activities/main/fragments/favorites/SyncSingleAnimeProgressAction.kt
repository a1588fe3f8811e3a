/*
 * Syncs one favorite's progress through the view model's repository; OpenFavoriteAction calls this
 * on an IO coroutine.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

suspend fun FavoritesViewModel.syncSingleAnimeProgressAction(
    entity: FavoritesEntity
) = favoritesRepository.syncSingleAnimeProgress(entity)
