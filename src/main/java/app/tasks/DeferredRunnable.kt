package app.tasks

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import W7.a_2
import W7.H_2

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
                val host = target as ReaderPagerHost
                val readerPagerHost = host
                readerPagerHost.runPending()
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
                val monitor = target as a_2
                val healthMonitor = monitor
                // The state is set to Healthy only when c() returns true. Otherwise it is left as
                // it was.
                if (healthMonitor.c()) {
                    healthMonitor.i_3 = H_2.Healthy
                }
            }
            else -> {
                val picker = target as com.google.android.material.timepicker.c_2
                picker.h()
            }
        }
    }
}
