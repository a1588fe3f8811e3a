/*
 * Callback that opens a tapped filtered item's detail through SearchFragment.openDetail, passing
 * true as the flag.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import com.belvidor.akiyama.data.models.content.MainScreenContent

class SearchFilteredContentOpenFunction(private val fragment: SearchFragment) : (MainScreenContent) -> Unit {
    override fun invoke(it: MainScreenContent) {
        fragment.openDetail(it, true)
    }
}
