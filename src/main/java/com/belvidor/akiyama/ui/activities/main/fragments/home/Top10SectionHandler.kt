/*
 * Fills the home screen's top 10 section from a received list and hides the section when the list
 * is empty. Nothing runs while the fragment has no binding.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import app.home.adapters.ContentAdapter
import androidx.core.view.isVisible
import com.belvidor.akiyama.ui.activities.detail.DetailActionHandler

/**
 * Fills the "top 10" section of the [HomeFragment] with the received list.
 */
class Top10SectionHandler(
    private val fragment: HomeFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit    {
        val list = p1 as List<com.belvidor.akiyama.data.models.content.MainScreenContent>?
        fragment.binding?.apply {
    top10Section.isVisible = list!!.isNotEmpty()
    if (list.isNotEmpty()) {
    top10List.adapter = ContentAdapter(
    items = list,
    sectionType = ContentAdapter.SectionType.TOP10,
    onContentClick = DetailActionHandler(fragment, 1)
    )
    }
    // Called whether or not the list was empty, so every delivery reaches the fragment's
    // loading-state refresh.
    HomeFragment.refreshLoadingState(fragment)
    }
    }
}
