/*
 * Fills the home screen's poster pager from each new content list it receives. Each item's action
 * launches ContentStateUpdateJob on Dispatchers.IO in the view model's viewModelScope. That job
 * reports a Boolean back through the adapter's updateState callback by way of
 * StateOrRecentListAction kind 0.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.lifecycle.viewModelScope
import app.diskcache.UiCallback
import app.home.adapters.ContentAdapter
import com.belvidor.akiyama.data.models.content.MainScreenContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.callbacks.DeferredAction

class CarouselBinder(val fragment: HomeFragment) : (List<MainScreenContent>) -> Unit {
    override fun invoke(list: List<MainScreenContent>) {
        val binding = fragment.binding

        with(binding) {
            // A null binding or an empty list leaves the pager's current adapter in place.
            if (this != null && list.isNotEmpty()) {
                val handler = UiCallback(
                    fragment,
                    2
                )
                val adapter = ContentAdapter(list, handler
                ) { item, updateState ->
                    val model = fragment.viewModel
                    val context = fragment.R()
                    val callback = StateOrRecentListAction(updateState, 0)
                    model.viewModelScope.launch(
                        Dispatchers.IO,
                        block = ContentStateUpdateJob(model, item, context, callback, null)
                    )
                }
                posterPager.adapter = adapter
                val deferred = DeferredAction(
                    1,
                    fragment,
                    this
                )
                // Posting queues the deferred action on the UI thread, so it runs after this call
                // has attached the new adapter.
                posterPager.post(deferred)
            }
        }
    }
}
