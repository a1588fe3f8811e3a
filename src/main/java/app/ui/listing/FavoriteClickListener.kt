/*
 * Passes a click to the owning DownloadsAdapter's onItemClick with the favorite entity given at
 * construction.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class FavoriteClickListener(val owner: DownloadsAdapter, val item: FavoritesEntity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onItemClick.invoke(item)
    }

}
