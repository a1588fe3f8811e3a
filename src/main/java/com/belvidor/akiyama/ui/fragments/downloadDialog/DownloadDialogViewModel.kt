/*
 * Asks UpdaterRepository for the latest download and publishes the resulting file through LiveData
 * for the dialog to observe.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.repositories.UpdaterRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadDialogViewModel @Inject constructor(
    private val updaterRepository: UpdaterRepository
) : ViewModel() {
    val file = MutableLiveData<File>()

    fun downloadLatest() {
        viewModelScope.launch {
            // A thrown exception leaves file unset, so observers never fire; viewModelScope runs
            // on the main thread, so setting value directly is allowed.
            runCatching { updaterRepository.downloadLatest() }.onSuccess { file.value = it }
        }
    }
}
