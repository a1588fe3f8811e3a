/*
 * Extends the home view model to remove one episode's saved watch progress, then re-read the
 * stored list on the IO dispatcher and publish it to the continue-watching LiveData.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.utils.WatchProgressManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun HomeViewModel.deleteContinueWatching(context: Context, progress: WatchProgress) {

    WatchProgressManager.removeSpecificEpisode(
        context,
        progress.animeId,
        progress.episodeTitle
    )

    // Reload the continue-watching list after removing the episode
    viewModelScope.launch(Dispatchers.IO) {
        val updatedList = WatchProgressManager.getProgressList(context)
        // postValue is used because this runs on an IO thread, where setValue is not allowed.
        continueWatching.postValue(updatedList)
    }
}
