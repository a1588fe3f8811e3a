/*
 * Runs one of several actions on a target chosen by kind. Kind 0 asks the ad activity to verify
 * the ad, and kind 1 wraps and rethrows a Throwable. Kind 2 relaunches MainActivity in a new task
 * and then exits the process, and any other kind throws.
 */
package app.ui.ads

import android.content.Intent
import app.tv.home.MoreFragment2
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity

class ActionRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AdVisualizerActivity).verifyAd()
            1 -> {
                val cause = target as Throwable
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError with the original as
                // its cause, so it stays an Error; any other Throwable is wrapped in a
                // RuntimeException.
                if (cause is OutOfMemoryError) {
                    val oom = OutOfMemoryError("Firestore (25.0.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    oom.initCause(cause)
                    throw oom
                }
                throw RuntimeException("Internal error in Cloud Firestore (25.0.0).", cause)
            }
            2 -> {
                val fragment = target as MoreFragment2
                val intent = Intent(fragment.requireContext(), MainActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(268468224)
                fragment.startActivity(intent)
                // exit runs after startActivity, so the relaunch is requested before the process
                // ends.
                Runtime.getRuntime().exit(0)
            }
            else -> {
                // Stood for ExoPlayer's StyledPlayerControlViewLayoutManager (minimal-mode layout
                // update of the controls and DefaultTimeBar scrubber), which is package-private.
                throw UnsupportedOperationException("StyledPlayerControlViewLayoutManager is package-private")
            }
        }
    }
}
