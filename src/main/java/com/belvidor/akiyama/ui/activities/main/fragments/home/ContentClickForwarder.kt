/*
 * Wraps HomeFragment.onContentClicked as a function value, so it can be handed around as a click
 * callback.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.MainScreenContent

class ContentClickForwarder(val fragment: HomeFragment) : (MainScreenContent) -> Unit {

    override fun invoke(episodeClicked: MainScreenContent) {
        fragment.onContentClicked(episodeClicked)
    }

}
