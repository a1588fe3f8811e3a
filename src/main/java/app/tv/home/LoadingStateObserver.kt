/*
 * Maps a search load state onto TvSearchFragment's views. Loading shows the empty-state area with
 * a spinning icon and hides the results. Error shows a generic server message. Any other value,
 * including null, shows the results list.
 */
package app.tv.home

import android.view.View
import android.view.animation.AnimationUtils
import com.belvidor.akiyama.ui.common.Status as LoadState
import com.belvidor.akiyama.R

class LoadingStateObserver(private val fragment: TvSearchFragment) : (LoadState?) -> Unit {

    override fun invoke(state: LoadState?) {
        when (state) {
            LoadState.Loading -> {
                fragment.binding.emptyState.visibility = View.VISIBLE

                // Only start the animation if one isn't already running
                if (fragment.binding.ivEmpty.animation == null) {
                    val rotate = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate_infinite)
                    fragment.binding.ivEmpty.startAnimation(rotate)
                }

                fragment.binding.rvSearchResults.visibility = View.INVISIBLE
                fragment.binding.tvEmpty.visibility = View.GONE
            }
            // Error does not touch rvSearchResults, so it keeps its last visibility, such as
            // INVISIBLE after Loading.
            LoadState.Error -> {
                fragment.binding.emptyState.visibility = View.GONE
                fragment.binding.ivEmpty.clearAnimation()
                fragment.binding.tvEmpty.visibility = View.VISIBLE
                fragment.binding.tvEmpty.text = fragment.getString(R.string.error_generic_server)
            }
            else -> {
                fragment.binding.emptyState.visibility = View.GONE
                fragment.binding.ivEmpty.clearAnimation()
                fragment.binding.rvSearchResults.visibility = View.VISIBLE
                fragment.binding.tvEmpty.visibility = View.GONE
            }
        }
    }
}
