package app.tv.home

import com.belvidor.akiyama.data.repositories.SyncState
import kotlinx.coroutines.flow.collectLatest

/**
 * Follows the tracker sync while the favourites view exists: the refresh button turns while a sync
 * runs and stops when it ends; a finished sync is reset in the repository.
 */
class ViewCreatedCollector(private val fragment: FavoritesFragment2) {
    suspend fun collect() {
        fragment.getViewModel().syncState.collectLatest { state ->
            val button = fragment.binding?.actionButton ?: return@collectLatest
            when (state) {
                is SyncState.Working -> button.animate().rotationBy(360f).setDuration(1000).start()
                is SyncState.Idle -> button.animate().cancel()
                is SyncState.Finished -> {
                    button.animate().cancel()
                    fragment.getViewModel().favoritesRepository.resetSyncState()
                }
            }
        }
    }
}
