/*
 * Fetches the seasons for one season id through AnimeMasterFetcher and returns them as a list.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

class SeasonsDeferredLoader(private val seasonId: Int) {
    suspend fun load(): List<*>? {
        return AnimeMasterFetcher.getAnimeSeasons(seasonId)
    }
}
