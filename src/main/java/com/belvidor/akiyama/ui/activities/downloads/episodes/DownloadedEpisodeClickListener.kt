/*
 * Handles a click by kind: 0 ends selection mode on the downloaded episodes screen, and any other
 * value asks the WatchActivity host to load its video URL. The host is cast to match the kind, so
 * a wrong host throws.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.app.Activity
import android.view.View
import com.belvidor.akiyama.ui.activities.watch.WatchActivity

class DownloadedEpisodeClickListener(
    val host: Activity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Leaves selection mode on the downloaded episodes screen
            0 -> {
                val activity = host as DownloadedEpisodesActivity
                activity.adapter.selectionMode = false
                activity.adapter.selectedEpisodeIds.clear()
                activity.adapter.notifyDataSetChanged()
                activity.adapter.onSelectionChanged(0)
            }
            else -> {
                val activity = host as WatchActivity
                activity.loadVideoUrl()
            }
        }
    }
}
