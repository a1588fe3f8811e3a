/*
 * Runs the updater repository's version lookup and reports any failure through its observable
 * update event instead of throwing.
 */
package com.belvidor.akiyama.ui.activities.main

import com.belvidor.akiyama.ui.common.UpdateEvents
import com.belvidor.akiyama.ui.common.UpdateStatus

suspend fun checkLatestVersionCoroutine(viewModel: MainActivityViewModel, fromSettings: Boolean) {
    try {
        viewModel.updaterRepository.lookForNewVersion(fromSettings)
    } catch (error: Exception) {
        // The null third argument means an error event carries no update data.
        viewModel.updaterRepository.hasNewVersion.postValue(UpdateEvents(UpdateStatus.Error, fromSettings, null))
    }
}
