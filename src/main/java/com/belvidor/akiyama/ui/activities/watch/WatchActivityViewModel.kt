/*
 * Fetches a video response for a server on the IO dispatcher and publishes it through two LiveData
 * fields that the activity observes. Status starts at Loading and is posted as Loading again for
 * each request. It then becomes Loaded after the response, or Error if the repository throws.
 */
package com.belvidor.akiyama.ui.activities.watch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.repositories.VideoRepository
import com.belvidor.akiyama.ui.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class WatchActivityViewModel @Inject constructor(
    private val repository: VideoRepository
) : ViewModel() {

    val statusLiveData = MutableLiveData<Status>(Status.Loading)
    val videoLiveData = MutableLiveData<VideoResponse>()

    fun getVideoUrl(server: Server) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is used because this coroutine runs off the main thread.
                statusLiveData.postValue(Status.Loading)
                val response = repository.getVideoUrl(server)
                // The response is posted before Loaded, so the activity receives the URL in the
                // same update cycle or earlier.
                videoLiveData.postValue(response)
                statusLiveData.postValue(Status.Loaded)
            } catch (e: Exception) {
                statusLiveData.postValue(Status.Error)
            }
        }
    }
}
