/*
 * Callback that hands a tapped item to GenreActivity.openDetail with the flag false, the opposite
 * of GenreContentSelectFunction.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import com.belvidor.akiyama.data.models.content.MainScreenContent

class GenreContentDeselectFunction(private val activity: GenreActivity) : (MainScreenContent) -> Unit {
    override fun invoke(it: MainScreenContent) {
        activity.openDetail(it, false)
    }
}
