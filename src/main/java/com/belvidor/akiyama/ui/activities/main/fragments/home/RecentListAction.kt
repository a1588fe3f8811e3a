/*
 * The cast of owner must match kind: a HomeFragment for kind 0 and a HomeTvFragment otherwise, or
 * a ClassCastException is thrown.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.data.models.content.MainScreenContent
import handlers.RecentItemHandler
import app.ui.listing.ContentAdapter
import app.tv.home.HomeTvFragment

/**
 * Handles two kinds of actions:
 * - kind 0: onClick RecyclerViewCallback
 * - other kinds: recent list adapter setup callback (captures fragment)
 */
class RecentListAction(private val kind: Int, private val owner: Fragment) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val content = arg as MainScreenContent
                (owner as HomeFragment).onContentClicked(content)
            }
            else -> {
                val list = arg as List<MainScreenContent>
                val fragment = owner as HomeTvFragment
                // The non-null assertion throws NullPointerException if the TV fragment has no
                // binding when this runs.
                val binding = fragment.binding!!
                // The list is not checked for emptiness, so an empty list still installs an
                // adapter with no items.
                val adapter = ContentAdapter(list, RecentItemHandler(fragment))
                binding.rvRecent.apply {
                    // requireContext() throws if the fragment is not attached.
                    layoutManager = LinearLayoutManager(
                        fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false
                    )
                    this.adapter = adapter
                }
            }
        }
    }
}
