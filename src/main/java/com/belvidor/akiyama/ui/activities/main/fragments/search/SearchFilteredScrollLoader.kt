/*
 * Pages the manga list. On a downward scroll with no query typed and manga mode on, it loads the
 * next page once the last item shows.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SearchFilteredScrollLoader(
    private val fragment: SearchFragment,
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) {
            // Typed searches and anime mode are ignored here, and SearchScrollLoader covers the
            // anime case.
            if (fragment.binding.searchInput.text.isNullOrEmpty() &&
                fragment.viewModel.mangaMode) {
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Nothing is requested while a load is running or after no pages remain.
                if (!fragment.viewModel.loading && !fragment.viewModel.endReached) {
                    // For example, childCount 8 plus a first visible position of 32 gives 40. With
                    // an itemCount of 40 the next page is requested, but with 41 it is not yet.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        fragment.viewModel.loadNextPage()
                    }
                }
            }
        }
    }
}
