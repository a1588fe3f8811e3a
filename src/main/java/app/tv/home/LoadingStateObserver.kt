package app.tv.home

import android.view.View
import android.view.animation.AnimationUtils
import com.belvidor.akiyama.ui.common.Status as LoadState
import com.belvidor.akiyama.R

/**
 * Handles a nullable LoadState; null and every state other than Loading or Error take the final
 * branch.
 */
class LoadingStateObserver(private val fragment: TvSearchFragment) : (LoadState?) -> Unit {

    override fun invoke(state: LoadState?) {
        when (state) {
            LoadState.Loading -> {
                fragment.binding.u.visibility = View.VISIBLE

                // Only start the animation if one isn't already running
                if (fragment.binding.r.animation == null) {
                    // Starting again while one runs would restart the rotation; the clearAnimation
                    // calls below reset the check for the next Loading.
                    val rotate = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate_infinite)
                    fragment.binding.r.startAnimation(rotate)
                }

                fragment.binding.x.visibility = View.INVISIBLE
                fragment.binding.A.visibility = View.GONE
            }
            LoadState.Error -> {
                fragment.binding.u.visibility = View.GONE
                fragment.binding.r.clearAnimation()
                fragment.binding.A.visibility = View.VISIBLE
                // Error leaves x's visibility as it was, so whatever Loading set stays.
                fragment.binding.A.text = fragment.getString(R.string.error_generic_server)
            }
            else -> {
                fragment.binding.u.visibility = View.GONE
                fragment.binding.r.clearAnimation()
                fragment.binding.x.visibility = View.VISIBLE
                fragment.binding.A.visibility = View.GONE
            }
        }
    }
}
