/*
 * Runnable that jumps the detail activity's primary list to its first item and re-adds the
 * supplied scroll listener half a second later.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DelayedScrollTask(val animate: Boolean, val activity: DetailActivity, val scrollListener: RecyclerView.OnScrollListener) : Runnable {
    override fun run() {
        // The overlay is hidden and the banner animation cleared only when animating and episodes
        // outnumber pageSize, e.g. 30 episodes against a pageSize of 20.
        if(animate && activity.episodes.size > activity.pageSize) {
            activity.binding.overlayLayout.visibility = View.GONE
            activity.binding.bannerImage.clearAnimation()
        }
        activity.binding.primaryList.scrollToPosition(0)
        // The scroll listener is attached again once the jump to the top has settled.
        val v = Runnable { activity.binding.primaryList.addOnScrollListener(scrollListener) }
        activity.binding.primaryList.postDelayed(v, 500)
    }
}
