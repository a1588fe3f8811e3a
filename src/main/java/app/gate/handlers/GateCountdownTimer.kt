/*
 * Counts down five seconds in one-second ticks, showing the remaining seconds on the continue
 * button, and when it finishes sets verificationReady and calls verifySession.
 */
package app.gate.handlers

import android.os.CountDownTimer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

class GateCountdownTimer(val activity: InitialGateActivity) : CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // The remaining time is rounded down, so one is added; for example 4980 ms gives 4 + 1 =
        // 5, and the labels run 5 to 1 rather than 4 to 0.
        val next = (millisUntilFinished / 1000) + 1
        val text = activity.getString(R.string.gate_countdown_suffix, next.toString())
        activity.binding.continueButton.text = text
    }
    override fun onFinish() {
        activity.verificationReady = true
        activity.verifySession()
    }
}
