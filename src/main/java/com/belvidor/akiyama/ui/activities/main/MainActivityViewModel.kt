/*
 * Exposes the injected UpdaterRepository's hasNewVersion LiveData, which MainActivity observes to
 * decide when to show the update dialog.
 */
package com.belvidor.akiyama.ui.activities.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.belvidor.akiyama.data.repositories.UpdaterRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import com.belvidor.akiyama.ui.common.UpdateEvents

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    val updaterRepository: UpdaterRepository,
) : ViewModel() {
    val hasNewVersion: LiveData<UpdateEvents> = updaterRepository.hasNewVersion
}
