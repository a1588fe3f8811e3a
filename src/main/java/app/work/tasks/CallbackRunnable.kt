/*
 * Runs one of several callbacks chosen by kind, casting target to the type that callback needs.
 * Kind 0 cancels a coroutine Job, 1 fades out the player overlays, and 2 opens the TV home from
 * the splash. Kind 3 throws, and any other value starts target as an AnimatedVectorDrawable.
 */
package app.work.tasks

import app.ui.ads.AdLoadTask
import app.ui.listeners.HideControlsRunnable

import android.graphics.drawable.AnimatedVectorDrawable

import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity

import kotlinx.coroutines.Job

class CallbackRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> jobCancellation()
            1 -> playerUiHider()
            2 -> splashMove()
            // Stood for a Unity Ads banner callback, which Unity Ads keeps internal.
            3 -> throw UnsupportedOperationException("Unity Ads banner callback is internal")
            else -> (target as AnimatedVectorDrawable).start()
        }
    }

    private fun playerUiHider() {
        val activity = target as PlayerActivity
        // Resets the player's counters and marks lastTime as unset with -1 before the overlays
        // fade.
        activity.firstCount = 0
        activity.secondCount = 0
        activity.lastTime = -1
        // Cancelling first lets the new fade start from the overlay's current alpha.
        activity.firstOverlay?.animate()?.cancel()
        activity.firstOverlay?.animate()
            ?.alpha(0f)
            ?.setDuration(250)
            ?.withEndAction(HideControlsRunnable(activity, 0))
            ?.start()
        activity.secondOverlay?.animate()?.cancel()
        activity.secondOverlay?.animate()
            ?.alpha(0f)
            ?.setDuration(250)
            ?.withEndAction(AdLoadTask(activity, 2))
            ?.start()
    }

    private fun splashMove() {
        val t = target as SplashActivity
        t.openTvHome()
    }

    private fun jobCancellation() {
        val job = target as Job
        job.cancel(null)
    }
}
