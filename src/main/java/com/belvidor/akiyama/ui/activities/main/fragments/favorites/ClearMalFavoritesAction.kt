/*
 * Lets a FavoritesViewModel clear its MAL favorites through the repository.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

suspend fun FavoritesViewModel.clearMalFavoritesAction() =
    favoritesRepository.clearMalFavorites()
