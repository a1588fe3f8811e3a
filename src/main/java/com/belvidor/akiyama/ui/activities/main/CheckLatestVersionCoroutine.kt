package com.belvidor.akiyama.ui.activities.main

import updates.UpdateCheckResult
import app.anilist.UpdateEvents

suspend fun CheckLatestVersionCoroutine(viewModel: MainActivityViewModel, fromSettings: Boolean) {
    try {
        viewModel.updaterRepository.lookForNewVersion(fromSettings)
    } catch (error: Exception) {
        // Any failure still yields an Error result carrying fromSettings, so observers always
        // receive an outcome.
        viewModel.updaterRepository.hasNewVersion.postValue(UpdateCheckResult(UpdateEvents.Error, fromSettings, null))
    }
}
