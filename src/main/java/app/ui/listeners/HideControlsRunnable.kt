/*
 * Runnable whose behaviour is picked by kind: kind 0 treats the target as a PlayerActivity and
 * resets its rewind overlay to hidden, full opacity and unit scale, while any other kind passes
 * the target, cast to ScarBannerContainer, to ScarBannerContainer.a.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.unity3d.services.banners.view.ScarBannerContainer

class HideControlsRunnable(target: KeyEvent.Callback?, kind: Int) : Runnable {
    val target: KeyEvent.Callback? = target
    val kind: Int = kind
    override fun run() {
        when (this.kind) {
            0 -> {
                // Opacity and scale are reset along with visibility, so the next show starts from
                // a clean state.
                activity.rewindOverlay?.visibility = (View.GONE)
                activity.rewindOverlay?.alpha = (1f)
                activity.rewindOverlay?.scaleX = (1f)
                activity.rewindOverlay?.scaleY = (1f)
            }
            else -> ScarBannerContainer.a(this.target as ScarBannerContainer?)
        }
    }

    private val activity: PlayerActivity
        get() {
            return this.target as PlayerActivity
        }

}
