/*
 * Forwards a click on a season card to the adapter's onItemClick, passing the item captured when
 * the card was bound.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

class AnimeSeasonClickListener(
    private val adapter: AnimeSeasonAdapter,
    private val item: AnimeMasterFetcher.AnimeSeasonInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(item)
    }
}
