/*
 * Binds recyclerView2 to each new content list through a horizontally laid out
 * MainScreenGridAdapter. favContainer is shown for a non-empty list and hidden for an empty one.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.data.models.content.MainScreenContent
import app.ui.listing.MainScreenGridAdapter

class SimpleListAdapterUpdater(val fragment: HomeFragment) : (List<MainScreenContent>) -> Unit {

    override fun invoke(list: List<MainScreenContent>) {
        val binding = fragment.binding

        // A null binding skips the update, visibility included.
        binding?.run {
            if (list.isNotEmpty()) {
                recyclerView2.layoutManager =
                    LinearLayoutManager(
                        fragment.i(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                // Unlike the other home rows, this adapter is given no click callback.
                recyclerView2.adapter = MainScreenGridAdapter(list)
                favContainer.visibility = View.VISIBLE
            } else {
                favContainer.visibility = View.GONE
            }
        }

    }

}
