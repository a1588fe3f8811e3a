/*
 * Keeps the history list in LiveData and exposes it read-only to the activity. loadHistory
 * replaces the value with the repository's current list. clearHistory deletes everything and then
 * posts an empty list without querying again. Both run in viewModelScope, which is cancelled when
 * the view model is cleared and which runs on the main thread, where setting value is allowed.
 */
package com.belvidor.akiyama.ui.activities.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity
import com.belvidor.akiyama.data.repositories.HistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val historyRepository: HistoryRepository
) : ViewModel() {
    /**
     * Starts with no value, so observers receive nothing until the first load finishes.
     */
    private val mutableHistory = MutableLiveData<List<HistoryEntity>>()
    val history: LiveData<List<HistoryEntity>> = mutableHistory

    fun loadHistory() {
        viewModelScope.launch {
            mutableHistory.value = historyRepository.getHistory()
        }
    }

    fun clearHistory() {
        viewModelScope.launch {
            historyRepository.clearAll()
            // Set directly instead of reloading; if clearAll throws, the coroutine stops here and
            // the old list stays shown.
            mutableHistory.value = emptyList()
        }
    }
}
