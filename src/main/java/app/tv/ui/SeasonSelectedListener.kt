package app.tv.ui

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.belvidor.akiyama.ui.tv.activities.TvDetailsLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Opens the details screen for a season picked from the season list, ignoring a pick of the season
 * already shown.
 */
class SeasonSelectedListener(
    private val anime: Anime,
    private val activity: TvDetailsActivity
) : (AnimeMasterFetcher.AnimeSeasonInfo) -> Unit {

    override fun invoke(season: AnimeMasterFetcher.AnimeSeasonInfo) {
        if (season.isCurrent) return
        // Only an exact match with "Manga" counts as manga; any other type string is treated as
        // not manga.
        val isManga = anime.type == "Manga"
        // The launcher runs in a new IO-dispatcher scope that is not tied to the activity's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            TvDetailsLauncher(season, isManga, activity).launch()
        }
    }
}
