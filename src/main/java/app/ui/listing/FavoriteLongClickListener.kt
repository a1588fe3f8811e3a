/*
 * Passes a long press on a card to the adapter's `onItemLongClick` with the entry bound at that
 * time.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class FavoriteLongClickListener(
    private val owner: DownloadsAdapter,
    private val item: FavoritesEntity
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        owner.onItemLongClick(item)
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true
    }
}
