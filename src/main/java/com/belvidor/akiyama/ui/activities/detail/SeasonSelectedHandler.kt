package com.belvidor.akiyama.ui.activities.detail

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handler for when a season is selected; opens it unless it is the current one.
 */
class SeasonSelectedHandler(private val activity: DetailActivity) : (AnimeMasterFetcher.AnimeSeasonInfo) -> Unit {

    override fun invoke(selectedSeason: AnimeMasterFetcher.AnimeSeasonInfo) {
        // Selecting the current season does nothing, so the same screen is not reopened.
        if (!selectedSeason.isCurrent) {
            val isManga = activity.anime?.type == "Manga"

            // Runs off the main thread and is cancelled with the activity's lifecycle.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                openSeasonCoroutine(selectedSeason, isManga, activity)
            }
        }
    }
}
