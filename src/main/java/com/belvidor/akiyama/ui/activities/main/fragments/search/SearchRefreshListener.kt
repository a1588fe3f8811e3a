/*
 * On pull-to-refresh, reloads discovery content with a null query and the second argument true.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SearchRefreshListener(private val fragment: SearchFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.loadDiscoveryContent(null, true)
    }
}
