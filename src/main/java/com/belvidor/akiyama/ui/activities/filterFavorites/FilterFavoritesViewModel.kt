/*
 * Takes one snapshot of the repository's favorites at construction, or an empty list if there is
 * no value yet. filterFavorites narrows that snapshot by case-insensitive title substring and sets
 * the status to Empty or Loaded.
 */
package com.belvidor.akiyama.ui.activities.filterFavorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.ui.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FilterFavoritesViewModel @Inject constructor(favoritesRepository: FavoritesRepository) : ViewModel() {

    val allFavorites = favoritesRepository.favoritesList.value ?: arrayListOf()

    var filteredFavorites = allFavorites

    val status = MutableLiveData<Status>(Status.Loaded)

    fun filterFavorites(query: String){
        // Always filters from allFavorites, not the previous result, so an empty query brings back
        // every favorite.
        filteredFavorites = allFavorites.filter {
            it.title.lowercase().contains(query.lowercase())
        }
        status.value = if (filteredFavorites.isEmpty()) Status.Empty else Status.Loaded
    }


}
