/*
 * Fills the details screen's episode list with a window of at most largeListThreshold episodes,
 * starting at focusedEpisodeIndex. For a large list with scrolling requested, it first polls the
 * view model on the main thread until the selected episode reaches the window's last index. The
 * data swap then runs on the main thread with item animations turned off.
 */
package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class EpisodeRangeUpdater(
    private val activity: TvDetailsActivity,
    private val scrollToCurrent: Boolean
) {

    suspend fun update() {
        if (scrollToCurrent && activity.episodes.size > activity.largeListThreshold) {
            delay(50)

            // Inclusive last index: focus 10, threshold 50 and 100 episodes give 59, capped at
            // lastIndex.
            val endIndex = (activity.focusedEpisodeIndex + activity.largeListThreshold - 1)
                .coerceAtMost(activity.episodes.lastIndex)

            // Poll until the processed position has reached the end of the range
            var seenId = withContext(Dispatchers.Main) {
                activity.detailViewModel.selectedEpisodeLive.value ?: 99
            }
            while (seenId < endIndex) {
                delay(200)
                seenId = withContext(Dispatchers.Main) {
                    activity.detailViewModel.selectedEpisodeLive.value ?: 99
                }
            }

            delay(400)
        }

        // Exclusive end for subList, so the same numbers give indices 10 to 59, capped at size.
        val endIndex = (activity.focusedEpisodeIndex + activity.largeListThreshold)
            .coerceAtMost(activity.episodes.size)
        // Copied into a new list so the adapter does not hold a view onto activity.episodes.
        val rangeEpisodes = ArrayList(activity.episodes.subList(activity.focusedEpisodeIndex, endIndex))
        val watchedIds: List<String> = activity.detailViewModel.watchedEpisodesLive.value.orEmpty()
        val episodeNumbers: List<Int> = activity.detailViewModel.episodeNumbersLive.value.orEmpty()

        withContext(Dispatchers.Main) {
            val savedAnimator = activity.binding.episodesList.itemAnimator
            // Cleared so the bulk update does not animate every item; restored 500 ms later.
            activity.binding.episodesList.itemAnimator = null

            activity.episodesAdapter.updateEpisodes(rangeEpisodes, watchedIds, episodeNumbers)

            if (scrollToCurrent && activity.episodes.size > activity.largeListThreshold) {
                activity.binding.episodesList.post(activity::scrollToCurrentEpisode)
            }

            activity.binding.episodesList.scrollToPosition(0)
            activity.binding.episodesList.postDelayed(
                { activity.binding.episodesList.itemAnimator = savedAnimator },
                500
            )
        }
    }
}
