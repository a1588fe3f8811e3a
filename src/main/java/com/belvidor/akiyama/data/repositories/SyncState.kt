package com.belvidor.akiyama.data.repositories

/**
 * Estado de la sincronización de favoritos con los trackers.
 */
sealed class SyncState {
    object Idle : SyncState()

    data class Working(val current: Int, val total: Int) : SyncState()

    data class Finished(val success: Boolean) : SyncState()
}
