package app.tasks

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

/**
 * kind selects which target type is expected.
 */
class DeferredRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for a bar-animation runnable of media3's PlayerControlViewLayoutManager,
                // which is package-private.
                throw UnsupportedOperationException("PlayerControlViewLayoutManager is package-private")
            }
            1 -> {
                val activity = target as InitialGateActivity
                val initialGateActivity = activity
                // The continue button's click handler opens MainActivity only once sessionMissing
                // is true.
                initialGateActivity.sessionMissing = true
                initialGateActivity.binding.continueButton.isEnabled = true
                initialGateActivity.binding.continueButton.text = initialGateActivity.getString(R.string.initial_sync_error_use_local)
            }
            2 -> {
                // Stood for a Firestore stream health check, which Firestore keeps internal.
                throw UnsupportedOperationException("Firestore stream health check is internal")
            }
            else -> {
                // Stood for a Material time picker runnable, which Material keeps private.
                throw UnsupportedOperationException("Material time picker internals are private")
            }
        }
    }
}
