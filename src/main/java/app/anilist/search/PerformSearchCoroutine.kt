package app.anilist.search

import android.view.View
import com.belvidor.akiyama.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the manual search for [query] and updates the bottom sheet with the results.
 *
 * @param query The search query.
 * @param showEmptyMessage Whether to show a toast when there are no results.
 */
internal suspend fun ManualLinkBottomSheet.performSearch(query: String, showEmptyMessage: Boolean) {
    val searchResults = searchAnimes(query)

    // View and adapter updates are made on the main thread after the search returns.
    withContext(Dispatchers.Main) {
        progressManual.visibility = View.GONE
        rvManualResults.visibility = View.VISIBLE
        if (searchResults.isEmpty()) {
            if (showEmptyMessage) {
                showToast(requireContext().getString(R.string.manual_link_search_empty))
            }
            // An empty result clears the list, so rows from an earlier query are not left showing.
            adapter.items = emptyList()
            adapter.notifyDataSetChanged()
        } else {
            adapter.items = searchResults
            adapter.notifyDataSetChanged()
        }
    }
}
