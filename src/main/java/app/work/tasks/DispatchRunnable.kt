package app.work.tasks

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Runs one small action picked by kind. The target must have the type that branch casts to, or
 * run() throws ClassCastException.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> pendingAction()
            1 -> updateProgressAction()
            2 -> itemAction()
            3 -> playAction()
            4 -> {
                // Stood for a library's shared-resource release (reference count down to zero
                // calls its release callback); the minified build leaves the class unnamed.
                throw UnsupportedOperationException("unnamed library shared resource")
            }
            else -> {
                (target as View).visibility = View.GONE
            }
        }
    }

    private fun pendingAction() {
        // Stood for ConstraintTrackingWorker.setupAndRunConstraintTrackingWork, which WorkManager
        // keeps private (with the worker's future, delegate and lock).
        throw UnsupportedOperationException("ConstraintTrackingWorker.setupAndRunConstraintTrackingWork is private")
    }

    private fun updateProgressAction() {
        // Stood for DefaultTimeBar's stopScrubbingRunnable (stopScrubbing(false)), which media3
        // keeps private.
        throw UnsupportedOperationException("DefaultTimeBar.stopScrubbing is private")
    }

    private fun itemAction() {
        // Stood for the release of DefaultDrmSessionManager's PreacquiredSessionReference, a
        // private class.
        throw UnsupportedOperationException("DefaultDrmSessionManager.PreacquiredSessionReference is private")
    }

    private fun playAction() {
        val activity = target as PlayerActivity
        val pl = activity.player
        if (pl != null) {
            pl.playWhenReady = true
        }
    }
}
