/*
 * Forwards a long press on a favorites row to the adapter's onItemLongClick and reports the event
 * as consumed.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class AnimeLongClickListener(private val owner: FavoritesAdapter, private val anime: FavoritesEntity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        owner.onItemLongClick(anime)
        return true
    }
}
