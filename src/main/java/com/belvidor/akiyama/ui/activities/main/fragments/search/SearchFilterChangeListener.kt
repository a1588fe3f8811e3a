/*
 * Reacts to the radio toggle by switching the view model's manga mode and resetting the search
 * screen.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import android.widget.RadioGroup
import com.belvidor.akiyama.R

class SearchFilterChangeListener(private val fragment: SearchFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: RadioGroup, p1: Int) {
        val mangaMode = p1 == R.id.manga_radio
        // Discovery content is reloaded only when the mode actually changes. The input is cleared
        // and genres are rebuilt in every case.
        if(fragment.viewModel.mangaMode != mangaMode) {
            fragment.viewModel.let { vm -> vm.mangaMode = mangaMode; vm.loadDiscoveryContent(vm.query, false) }
        }
        fragment.binding.searchInput.text.clear()
        fragment.setupGenres()
    }
}
