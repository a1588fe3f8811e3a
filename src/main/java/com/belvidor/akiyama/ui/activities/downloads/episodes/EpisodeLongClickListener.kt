/*
 * Long-press handler that turns on the adapter's selection mode and toggles this episode's
 * selection; returning true consumes the press so no click follows it.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.view.View
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity

class EpisodeLongClickListener(
    private val adapter: DownloadedEpisodesAdapter,
    private val item: DownloadedEpisodeEntity
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.selectionMode = true
        adapter.toggleSelection(item.episodeId)
        return true
    }
}
