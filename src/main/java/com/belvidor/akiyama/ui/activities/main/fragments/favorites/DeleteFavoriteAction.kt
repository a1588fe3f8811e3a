/*
 * Deletes one favorite entity through the view model's favoritesRepository, suspending until the
 * repository returns.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

suspend fun FavoritesViewModel.deleteFavoriteAction(
    anime: FavoritesEntity
) = favoritesRepository.deleteFavoriteEntity(anime)
