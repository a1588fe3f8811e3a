/*
 * Runnable that chooses its work by kind: 0 cancels the session's job if it is still running and
 * clears the session's pending value; any other kind hides the player activity's overlay and
 * resets its overlay start value to -1.
 */
package app.login

import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import android.view.View

class PlayerTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val session = target as Session
                val job = session.job
                if (job != null) {
                    // A job that is already cancelled or completed is left alone, but pending is
                    // cleared in every case.
                    if (!job.isCancelled && !job.isCompleted) {
                        job.cancel()
                    }
                }
                session.pending = null
            }
            else -> {
                val activity = target as PlayerActivity
                val overlay = activity.overlayView
                overlay?.visibility = View.GONE
                activity.overlayStartValue = -1f
            }
        }
    }
}
