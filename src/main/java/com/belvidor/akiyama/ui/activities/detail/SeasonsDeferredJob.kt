/*
 * Loads seasons for the view model's AniList id. It returns null when the id is missing or
 * non-numeric, when loading exceeds 20 seconds, or when loading throws; the last two also call
 * checkNetworkAndPrefetch.
 */
package com.belvidor.akiyama.ui.activities.detail

import kotlinx.coroutines.withTimeout

class SeasonsDeferredJob(private val model: DetailViewModel) {
    suspend fun load(): List<*>? {
        val str = model.anilistId ?: return null
        val seasonId = str.toIntOrNull() ?: return null
        return try {
            withTimeout(20000L) {
                SeasonsDeferredLoader(seasonId).load()
            }
        } catch (e: Exception) {
            model.checkNetworkAndPrefetch()
            null
        }
    }
}
