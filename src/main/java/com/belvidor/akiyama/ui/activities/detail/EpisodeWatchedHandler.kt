/*
 * Applies a watched toggle in three steps: an optional toast, saving through the view model, then
 * updating the adapter's watched set and redrawing the one row with a payload.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeWatchedHandler(val activity: DetailActivity) : (Episode, Boolean, Int) -> Unit {
    override fun invoke(ep: Episode, watched: Boolean, position: Int) {
        // A null suppression value counts as not suppressed, so the toast shows.
        if (activity.viewModel.suppressWatchedToast.value != true) {
            activity.showToast(activity.getString(if (watched) R.string.toast_marked_as_watched else R.string.toast_marked_as_not_watched))
        }
        activity.viewModel.markEpisodeWatched(ep, watched)
        activity.adapter?.let {
            // Non-digits are stripped, so "Ep 12" becomes "12"; a null episode gives "".
            val episodeNumber = ep.episode?.replace("[^0-9]".toRegex(), "") ?: ""
            if (watched) it.watchedEpisodes.add(episodeNumber) else it.watchedEpisodes.remove(episodeNumber)
            // The payload lets the adapter rebind only the watched state of the row at position.
            it.notifyItemRangeChanged(position, 1, "PAYLOAD_WATCHED_UPDATE")
        }
    }
}
