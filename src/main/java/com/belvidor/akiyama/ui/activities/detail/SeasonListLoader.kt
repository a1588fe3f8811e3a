/*
 * Fetches the seasons for one numeric season id through AnimeMasterFetcher and returns the result
 * untyped.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

class SeasonListLoader(private val seasonId: Int) {
    suspend fun load(): Any? {
        return AnimeMasterFetcher.getAnimeSeasons(seasonId)
    }
}
