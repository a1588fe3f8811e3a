/*
 * Mirrors a load state on the TV details screen: Loading shows bottomBar and spins favoriteImage,
 * and any other state, null included, hides the bar and stops the spin.
 */
package app.tv.ui

import android.view.View
import android.view.animation.AnimationUtils
import com.belvidor.akiyama.ui.common.Status as LoadState
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class IoResolveContinuation(private val activity: TvDetailsActivity) : kotlin.jvm.functions.Function1<LoadState?, kotlin.Unit?> {
    override fun invoke(state: LoadState?): kotlin.Unit {
        if (state == LoadState.Loading) {
            activity.binding.bottomBar.visibility = View.VISIBLE
            // Starting the animation only when none is attached keeps repeated Loading states from
            // restarting the spin.
            if (activity.binding.favoriteImage.animation == null) {
                val rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_indefinitely)
                activity.binding.favoriteImage.startAnimation(rotate)
            }
        } else {
            activity.binding.bottomBar.visibility = View.GONE
            activity.binding.favoriteImage.clearAnimation()
        }
        return kotlin.Unit
    }
}
