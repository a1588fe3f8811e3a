/*
 * Swipe-to-refresh handler that reloads every HomeSection with its loading state shown, then tells
 * the fragment the refresh is complete and hides the spinner.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.HomeFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefreshListener(private val fragment: HomeFragment, private val binding: HomeFragmentBinding) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Each section loads in its own IO coroutine in the view model scope, so the sections load
        // in parallel and launch returns without waiting for any of them.
        HomeSection.values().forEach { fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.loadSection(it, showLoading = true) } }
        fragment.onRefreshComplete()
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
