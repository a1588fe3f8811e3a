package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tasks.AdVerifyRunnable

class DelayedScrollTask(val animate: Boolean, val activity: DetailActivity, val scrollListener: RecyclerView.j_2) : Runnable {
    override fun run() {
        // The overlay and banner animation are only stopped when animating and the episodes exceed
        // one page.
        if(animate && activity.episodes.size > activity.pageSize) {
            activity.binding.overlayLayout.visibility = View.GONE
            activity.binding.bannerImage.clearAnimation()
        }
        activity.binding.primaryList.i0(0)
        val v = AdVerifyRunnable(3, activity, scrollListener)
        activity.binding.primaryList.postDelayed(v, 500)
    }
}
