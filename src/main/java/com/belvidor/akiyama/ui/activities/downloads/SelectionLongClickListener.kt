/*
 * Long-press handler for a download row that turns selection mode on, toggles the row's animeId in
 * the adapter and consumes the press.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary

class SelectionLongClickListener(
    private val adapter: DownloadsAdapter,
    private val item: AnimeDownloadSummary
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val adapter = adapter
        adapter.selectionActive = true
        adapter.toggleSelection(item.animeId)
        return true
    }
}
