/*
 * Shows query results. When the search input has text, it loads the list into the adapter for the
 * current mode and toggles the empty view.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent

class SearchResultsVisibilityObserver(private val fragment: SearchFragment) : (List<MainScreenContent>) -> Unit {
    override fun invoke(p1: List<MainScreenContent>) {
        // If the adapter type does not match, the safe cast yields null and the items are skipped,
        // but the empty view is still updated.
        if (fragment.binding.searchInput.text.isNotEmpty()) {
            val data = if (p1 is ArrayList<MainScreenContent>) p1 else ArrayList(p1)
            if (fragment.viewModel.mangaMode) {
                (fragment.binding.mangaList.adapter as? MainScreenAdapter)?.setItems(data)
            } else {
                (fragment.binding.animeList.adapter as? ScreenContentAdapter)?.setItems(data)
            }
            // An empty result list shows the empty view, and one or more items hide it.
            fragment.binding.emptyView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        } else {
            // With no text typed, the empty view is always hidden.
            fragment.binding.emptyView.visibility = View.GONE
        }
    }
}
