/*
 * Suspending block that reloads which episodes of one title are watched, reading on the IO
 * dispatcher and then updating the adapter's watched set and redrawing every row.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshWatchedStateContinuation(
    val activity: DownloadedEpisodesActivity,
    val anime: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The watched state is looked up differently when the list holds manga chapters
        val hasManga = activity.adapter.currentList.any { it.isManga }
        val viewModel = activity.viewModel
        val watched = withContext(Dispatchers.IO) {
            loadWatchedEpisodes(viewModel, anime, hasManga)
        }
        // The result replaces the previous set rather than adding to it.
        activity.adapter.watchedEpisodeNumbers = watched.toSet()
        activity.adapter.notifyDataSetChanged()
    }
}
