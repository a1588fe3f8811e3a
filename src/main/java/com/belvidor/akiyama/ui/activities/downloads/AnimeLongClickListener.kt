/*
 * Starts selection mode on the adapter when a row is long-pressed, toggles that row's anime id,
 * and returns true to consume the event.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary

class AnimeLongClickListener(
    private val owner: DownloadsAdapter,
    private val item: AnimeDownloadSummary
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        owner.selectionActive = true
        owner.toggleSelection(item.animeId)
        return true
    }
}
