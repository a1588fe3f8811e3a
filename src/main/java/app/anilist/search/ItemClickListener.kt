/*
 * Handles a row click by its kind. Kind 0 casts to AnilistResultAdapter and ManualLinkSearchResult
 * and calls the adapter's onItemClick. Any other kind casts to DownloadsAdapter and
 * AnimeDownloadSummary. That adapter toggles the row's selection while selection mode is active
 * and otherwise opens the item.
 */
package app.anilist.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import com.belvidor.akiyama.ui.activities.downloads.DownloadsAdapter

/**
 * Click listener shared by the result adapter (kind 0) and the downloads adapter (any other kind).
 */
class ItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val item: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The kind must match the adapter and item that were passed in, because a mismatch makes
        // the casts below throw.
        when (kind) {
            0 -> {
                val resultAdapter = adapter as AnilistResultAdapter
                val result = item as ManualLinkSearchResult
                resultAdapter.onItemClick(result)
            }
            else -> {
                val downloadsAdapter = adapter as DownloadsAdapter
                val summary = item as AnimeDownloadSummary
                // While selection mode is on, a tap toggles the row by its animeId instead of
                // opening it.
                if (downloadsAdapter.selectionActive) {
                    downloadsAdapter.toggleSelection(summary.animeId)
                } else {
                    downloadsAdapter.onItemClick(summary)
                }
            }
        }
    }
}
