/*
 * Fills the manga or anime list with discovery results for the current mode, but only while the
 * search input is empty.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent

class SearchResultsObserver(private val fragment: SearchFragment) : (List<MainScreenContent>) -> Unit {
    override fun invoke(p1: List<MainScreenContent>) {
        // When text is typed this update is skipped, because SearchResultsVisibilityObserver fills
        // the lists only when text is present.
        if (fragment.binding.searchInput.text.isNullOrEmpty()) {
            // An ArrayList is passed on as it is, and other lists are copied.
            val data = if (p1 is ArrayList<MainScreenContent>) p1 else ArrayList(p1)
            if (fragment.viewModel.mangaMode) {
                (fragment.binding.mangaList.adapter as? MainScreenAdapter)?.setItems(data)
            } else {
                (fragment.binding.animeList.adapter as? ScreenContentAdapter)?.setItems(data)
            }
        }
    }
}
