/*
 * Callback that hands a chosen item to GenreActivity.openDetail with the second argument set to
 * true.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import com.belvidor.akiyama.data.models.content.MainScreenContent

class GenreContentSelectFunction(private val activity: GenreActivity) : (MainScreenContent) -> Unit {
    override fun invoke(it: MainScreenContent) {
        activity.openDetail(it, true)
    }
}
