/*
 * Fills the home screen's hot section from a received list and hides the section when the list is
 * empty. Item clicks go back to the fragment through a kind-0 handler. Nothing runs while the
 * fragment has no binding.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import app.home.adapters.ContentAdapter
import androidx.core.view.isVisible

/**
 * Fills the "hot" section of the [HomeFragment] with the received list.
 */
class HotSectionHandler(
    private val fragment: HomeFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit    {
        val list = p1 as List<com.belvidor.akiyama.data.models.content.MainScreenContent>?
        fragment.binding?.apply {
    hotSection.isVisible = list!!.isNotEmpty()
    if (list.isNotEmpty()) {
    hotList.adapter = ContentAdapter(
    items = list,
    sectionType = ContentAdapter.SectionType.HOT,
    onContentClick = HomeContentOrReaderStateHandler(fragment, 0)
    )
    }
    // Runs even for an empty list, so every delivery reaches the loading-state refresh.
    HomeFragment.refreshLoadingState(fragment)
    }
    }
}
