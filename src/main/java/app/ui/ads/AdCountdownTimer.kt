/*
 * Shows a ten-second wait on the ad screen, updating the countdown text once a second and posting
 * a view update to the UI thread when time runs out.
 */
package app.ui.ads

import android.os.CountDownTimer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

class AdCountdownTimer(
    private val activity: AdVisualizerActivity,
) : CountDownTimer(10_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so one is added: 9,400 ms left shows 10, and 400 ms shows
        // 1.
        val secondsLeft = ((millisUntilFinished / 1_000L).toInt()) + 1
        val text = activity.getString(R.string.ads_visualizer_wait, secondsLeft)
        activity.binding.countdownText.text = text
    }

    override fun onFinish() {
        activity.runOnUiThread(ViewUpdateTask(activity, 0))
    }
}
