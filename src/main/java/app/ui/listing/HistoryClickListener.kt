/*
 * Forwards a click on a history card to the adapter's `onItemClick` with the entry captured when
 * the card was bound.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity

class HistoryClickListener(
    private val adapter: HistoryAdapter,
    private val item: HistoryEntity
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(item)
    }
}
