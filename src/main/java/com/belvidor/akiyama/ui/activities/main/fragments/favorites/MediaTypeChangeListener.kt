/*
 * When the anime or manga radio choice changes, stores the type filter on the fragment, relabels
 * the watching and pending labels with reading wording for manga and refreshes the list. Any
 * checked id other than btnAnime selects MANGA.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.widget.RadioGroup

import com.belvidor.akiyama.R

class MediaTypeChangeListener(private val fragment: FavoritesFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        fragment.currentTypeFilter = if (checkedId == R.id.btnAnime) "ANIME" else "MANGA"
        val isManga = fragment.currentTypeFilter == "MANGA"
        fragment.binding.watchingLabel.text = fragment.getString(if (isManga) R.string.status_reading else R.string.status_watching)
        fragment.binding.pendingLabel.text = fragment.getString(if (isManga) R.string.status_to_read else R.string.status_pending)
        fragment.refreshList()
    }
}
