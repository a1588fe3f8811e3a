/*
 * Updates the home screen's continue-watching row from each new list. A non-empty list gets a
 * horizontal layout and a MainScreenAdapter whose clicks go to DetailCallbackFunction kind 1. An
 * empty list hides the whole container.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.ui.activities.detail.DetailCallbackFunction
import app.ui.listing.MainScreenAdapter

class ContinueWatchingListUpdater(val fragment: HomeFragment) : (List<MainScreenContent>) -> Unit {

    override fun invoke(episodesGlobal: List<MainScreenContent>) {

        with(fragment.binding) {
            // When the binding is null, neither the list nor the container's visibility is
            // touched.
            if (this != null) {
                if (episodesGlobal.isNotEmpty()) {
                    // The layout manager and adapter are replaced on every call, so the row's
                    // scroll position is not kept between updates.
                    this.continueWatchingRecyclerView.layoutManager =
                        LinearLayoutManager(
                            fragment.i(),
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    this.continueWatchingRecyclerView.adapter = MainScreenAdapter(
                        episodesGlobal,
                        DetailCallbackFunction(fragment, 1)
                    )
                    this.continueWatchingContainer.visibility = View.VISIBLE
                } else {
                    this.continueWatchingContainer.visibility = View.GONE
                }
            }
        }

    }

}
