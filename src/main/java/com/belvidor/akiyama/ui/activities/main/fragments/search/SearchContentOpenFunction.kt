/*
 * Callback that opens a tapped search item's detail through SearchFragment.openDetail with the
 * flag false.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import com.belvidor.akiyama.data.models.content.MainScreenContent

class SearchContentOpenFunction(private val fragment: SearchFragment) : (MainScreenContent) -> Unit {
    override fun invoke(it: MainScreenContent) {
        fragment.openDetail(it, false)
    }
}
