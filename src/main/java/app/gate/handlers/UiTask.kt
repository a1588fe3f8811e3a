/*
 * Runs UI-thread follow-ups chosen by kind. Kind 0 marks the gate session as missing and turns the
 * continue button into an enabled retry button, and kind 1 throws. Every other kind runs the
 * detail screen's pending adCallback once and clears it.
 */
package app.gate.handlers

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

class UiTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as InitialGateActivity
                activity.sessionMissing = true
                activity.binding.continueButton.isEnabled = true
                activity.binding.continueButton.text = activity.getString(R.string.gate_retry_session)
            }
            1 -> {
                // Stood for Firestore's AbstractStream restart, which Firestore keeps internal.
                throw UnsupportedOperationException("Firestore AbstractStream is internal")
            }
            else -> (target as DetailActivity).adCallback?.invoke().also { target.adCallback = null }
        }
    }
}
