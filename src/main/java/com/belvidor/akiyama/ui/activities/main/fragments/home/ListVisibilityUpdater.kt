/*
 * Binds the home screen's horizontal recyclerView to each new content list through
 * MainContentAdapter2. The adapter's clicks open the detail view via ContentDetailAction kind 0.
 * viewTitleWorkaround is shown only while the list is non-empty.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.data.models.content.MainScreenContent
import app.ui.listing.MainContentAdapter2

class ListVisibilityUpdater(val fragment: HomeFragment) : (List<MainScreenContent>) -> Unit {

    override fun invoke(list: List<MainScreenContent>) {
        val binding = fragment.binding

        // A null binding skips the whole update, including the visibility change.
        binding?.run {
            if (list.isNotEmpty()) {
                recyclerView.layoutManager =
                    LinearLayoutManager(
                        fragment.i(), RecyclerView.HORIZONTAL, false
                    )
                recyclerView.adapter = MainContentAdapter2(
                    list,
                    ContentDetailAction(0, fragment)
                )
                viewTitleWorkaround.visibility = View.VISIBLE
            } else {
                viewTitleWorkaround.visibility = View.GONE
            }
        }


    }

}
