/*
 * Handles a pick from the episode-range popup. The item id becomes the new page offset, the range
 * label and loading overlay are updated at once, and the episodes for that range are rebuilt in a
 * coroutine on the Default dispatcher after any earlier load job is cancelled.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EpisodeRangeMenuItemListener(
    private val activity: DetailActivity
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.pageOffset = item.itemId
        activity.loadJob?.cancel()

        val total = maxOf(1, activity.episodes.size)
        val from = activity.pageOffset + 1
        // With pageSize 50 and 120 episodes, item id 100 gives the label 101 - 120. An empty list
        // is counted as 1, so offset 0 shows 1 - 1.
        val to = minOf(activity.pageOffset + activity.pageSize, total)
        activity.binding.labelOneText.text = "$from - $to"

        if (activity.episodes.size > activity.pageSize) {
            activity.binding.overlayLayout.visibility = View.VISIBLE
            // The spinner is started only when no animation is attached, so repeated picks do not
            // restart it.
            if (activity.binding.badgeImage.animation == null) {
                val animation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
                activity.binding.badgeImage.startAnimation(animation)
            }
        }

        activity.loadJob = activity.lifecycleScope.launch(Dispatchers.Default) {
            activity.updateEpisodesForRange(true)
        }

        return true
    }
}
