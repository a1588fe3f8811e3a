package app.gate.handlers

import app.stream.ManagedStream
import app.stream.StreamState
import app.util.Assertions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

/**
 * The last branch invokes adCallback and clears it, so it runs at most once.
 */
class UiTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as InitialGateActivity
                // Same effect as ViewTask kind 0: the session is marked missing and continue
                // becomes a retry button.
                activity.sessionMissing = true
                activity.binding.continueButton.isEnabled = true
                activity.binding.continueButton.text = activity.getString(R.string.gate_retry_session)
            }
            1 -> {
                val stream = target as ManagedStream
                // Restart is only valid from Backoff. State goes back to Initial first, and
                // checkState throws if start did not take.
                Assertions.checkState(stream.state == StreamState.Backoff, "State should still be backoff but was %s", stream.state)
                stream.state = StreamState.Initial
                stream.start()
                Assertions.checkState(stream.isStarted(), "Stream should have started")
            }
            else -> (target as DetailActivity).adCallback?.invoke().also { target.adCallback = null }
        }
    }
}
