/*
 * Forwards a click on a favorites row to the adapter's onItemClick, passing that row's entity.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class AnimeClickListener(private val owner: FavoritesAdapter, private val anime: FavoritesEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.onItemClick(anime)
    }
}
