/*
 * Loads anime lists for the search screen on IO coroutines and publishes them, plus a Status,
 * through LiveData. It uses postValue because these coroutines run off the main thread. The
 * initial load uses getDiscoveryOrGenre(null) and falls back to getCurrentSearch when that list is
 * empty or the call throws. It reports Error only when the fallback also throws. A user search
 * reports Empty or Loaded depending on the result size. Jobs run in viewModelScope, so they are
 * cancelled when the ViewModel is cleared.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.repositories.AnimeRepository
import com.belvidor.akiyama.ui.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SearchAnimeViewModel @Inject constructor(
    val animeRepository: AnimeRepository
): ViewModel() {
    val anime = MutableLiveData<List<Anime>>()
    /**
     * It starts as Loading so the screen shows loading before any request posts.
     */
    val status = MutableLiveData(Status.Loading)

    fun getInitialSearch(){
        viewModelScope.launch(Dispatchers.IO){
            status.postValue(Status.Loading)
            try {
                val animeList = animeRepository.getDiscoveryOrGenre(null)
                // If the call returns an empty list, the list comes from getCurrentSearch instead.
                // An exception from that call skips to the catch block below.
                if (animeList.isNotEmpty())
                    anime.postValue(animeList)
                else
                    anime.postValue(animeRepository.getCurrentSearch())
                status.postValue(Status.Loaded)
            } catch (e: Exception){
                // Fall back to the current search when the first request fails
                try {
                    anime.postValue(animeRepository.getCurrentSearch())
                    status.postValue(Status.Loaded)
                }catch (ex: Exception){
                    status.postValue(Status.Error)
                }
            }
        }
    }

    fun makeSearch(query: String){
        viewModelScope.launch(Dispatchers.IO){
            status.postValue(Status.Loading)
            try {
                val res = animeRepository.makeSearch(query)
                // An empty result is still posted, which replaces the previous results with an
                // empty list.
                anime.postValue(res)
                if (res.isEmpty()){
                    status.postValue(Status.Empty)
                }else{
                    status.postValue(Status.Loaded)
                }
            }
            catch (e: Exception){
                // On failure anime keeps its last list; only the status changes.
                status.postValue(Status.Error)
            }
        }
    }

}
