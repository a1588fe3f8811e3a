/*
 * Pages the anime list. On a downward scroll with no query typed and manga mode off, it loads the
 * next page once the last item comes into view.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SearchScrollLoader(
    private val fragment: SearchFragment,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) {
            // This runs only with empty input and manga mode off, and SearchFilteredScrollLoader
            // covers manga mode.
            if (fragment.binding.searchInput.text.isNullOrEmpty() &&
                !fragment.viewModel.mangaMode) {
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Nothing is requested during a load or after the last page.
                if (!fragment.viewModel.loading && !fragment.viewModel.endReached) {
                    // For example, 10 visible children from position 50 give 60, which meets an
                    // itemCount of 60, so loadNextPage runs.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        fragment.viewModel.loadNextPage()
                    }
                }
            }
        }
    }
}
