/*
 * Switches the genre screen's views between a loading look and a loaded look each time a LoadState
 * value arrives.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import android.view.View
import android.view.animation.AnimationUtils
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.common.Status as LoadState

class GenreLoadingObserver(private val activity: GenreActivity) : (LoadState?) -> Unit {
    override fun invoke(p1: LoadState?) {
        if (p1 == LoadState.Loading) {
            // While swipeRefresh reports a refresh in progress, contentView is hidden and the
            // spinner's animation is stopped.
            if (activity.binding.swipeRefresh.isRefreshing) {
                activity.binding.contentView.visibility = View.GONE
                activity.binding.loadingSpinner.clearAnimation()
            } else {
                activity.binding.contentView.visibility = View.VISIBLE
                // The rotation starts only if none is attached, so repeated Loading values do not
                // restart it.
                if (activity.binding.loadingSpinner.animation == null) {
                    val rotate =
                        AnimationUtils.loadAnimation(activity, R.anim.rotate_forever)
                    activity.binding.loadingSpinner.startAnimation(rotate)
                }
            }
            activity.binding.recyclerView.visibility = View.GONE
        } else {
            // Any value other than Loading, null included, ends loading. The list is shown, the
            // spinner stops and the refresh flag is reset.
            activity.binding.contentView.visibility = View.GONE
            activity.binding.loadingSpinner.clearAnimation()
            activity.binding.recyclerView.visibility = View.VISIBLE
            activity.binding.swipeRefresh.isRefreshing = false
        }
    }
}
