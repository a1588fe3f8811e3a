package com.belvidor.akiyama.ui.activities.detail

import kotlinx.coroutines.delay
import com.belvidor.akiyama.ui.common.Status

/**
 * Waits 30 seconds and then checks whether the model is still loading.
 */
class LoadingWatchdog(private val model: DetailViewModel) {
    /**
     * Sleeps 30 s first. The delay is cancellable, so cancelling the caller stops it early.
     */
    suspend fun run() {
        delay(30000L)

        val currentState = model.loadingState.value
        if (currentState == Status.Loading) {
            model.loadingState.postValue(Status.Error)
        }
    }
}
