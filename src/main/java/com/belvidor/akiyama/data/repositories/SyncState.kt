package com.belvidor.akiyama.data.repositories

/**
 * Progress of a favorites sync with a tracker: current is the entry being synced, of total.
 */
sealed class SyncState {
    object Idle : SyncState()

    data class Working(val current: Int, val total: Int) : SyncState()

    data class Finished(val success: Boolean) : SyncState()
}
