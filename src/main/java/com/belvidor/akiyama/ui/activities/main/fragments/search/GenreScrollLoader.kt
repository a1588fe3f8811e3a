/*
 * Scroll listener that asks the view model for the next page once a downward scroll brings the
 * last item into view.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GenreScrollLoader(
    private val layoutManager: GridLayoutManager,
    private val activity: GenreActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls, where dy is positive, can trigger paging.
        if (dy > 0) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

            // The loading and endReached flags block duplicate requests and requests after the
            // last page.
            if (!activity.viewModel.loading && !activity.viewModel.endReached) {
                // For example, 6 visible children starting at position 14 give 20, which meets an
                // itemCount of 20, so the next page loads.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    activity.viewModel.loadNextPage()
                }
            }
        }
    }
}
