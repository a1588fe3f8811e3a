/*
 * Toggles one schedule row's watchlist state on click. It reads the current membership from the
 * adapter's shared set under both the id and the normalized title, reports the new state through
 * onWatchlistToggle, then updates both keys and the button in place without rebinding the row.
 */
package app.schedule

import android.view.View
import com.belvidor.akiyama.data.models.content.ScheduleAnime

class WatchlistClickListener(
    private val adapter: ScheduleAdapter,
    private val item: ScheduleAnime,
    private val title: String,
    private val holder: ScheduleAdapter.ScheduleViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val isInWatchlist = adapter.watchlistIds.contains(item.id) || adapter.watchlistIds.contains(title)
        val newState = !isInWatchlist
        // The callback runs before the set is changed, so anything it reads from watchlistIds
        // still shows the old membership.
        adapter.onWatchlistToggle(item, newState)

        if (newState) {
            adapter.watchlistIds.add(item.id)
            adapter.watchlistIds.add(title)
            holder.setWatchlistStatus(true)
        } else {
            adapter.watchlistIds.remove(item.id)
            adapter.watchlistIds.remove(title)
            holder.setWatchlistStatus(false)
        }
    }
}
