/*
 * Pushes each emitted result list into the recycler's adapter, choosing the adapter type by
 * activity.isManga.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent

class GenreResultsObserver(private val activity: GenreActivity) : (List<MainScreenContent>) -> Unit {
    override fun invoke(p1: List<MainScreenContent>) {
        // An ArrayList is reused as it is, and any other list is copied into a new ArrayList.
        val data = if (p1 is ArrayList<MainScreenContent>) p1 else ArrayList(p1)

        // If the adapter is not of the expected type, the safe cast yields null and the items are
        // not set.
        if (activity.isManga) {
            (activity.binding.recyclerView.adapter as? MainScreenAdapter)?.setItems(data)
        } else {
            (activity.binding.recyclerView.adapter as? ScreenContentAdapter)?.setItems(data)
        }
    }
}
