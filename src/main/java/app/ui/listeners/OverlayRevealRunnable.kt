/*
 * Shows the loading overlay and fades in the scrim image; nothing happens when the overlay view is
 * missing.
 */
package app.ui.listeners

import com.belvidor.akiyama.R
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class OverlayRevealRunnable(
    private val activity: PlayerActivity
) : Runnable {
    override fun run() {
        val controls = activity.findViewById<View>(R.id.loadingOverlay)
        val scrim = activity.findViewById<ImageView>(R.id.ivScrim)
        controls?.let {
            it.visibility = View.VISIBLE
            // Runs that find an animation already attached to the scrim do not restart the fade.
            if (scrim != null && scrim.animation == null) {
                scrim.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scrim_fade_in))
            }
        }
    }
}
