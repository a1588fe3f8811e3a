package app.ui.ads

import android.view.View
import androidx.media3.ui.PlayerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

class ViewUpdateTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                act.isReadyToExit = true
                act.binding.continueButton.isEnabled = true
                act.binding.continueButton.text = act.getString(R.string.bypass_continue)
            }
            1 -> {
                // Stood for a library runnable that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library runnable")
            }
            2 -> {
                val v = target as PlayerView
                val f = v.findFocus()
                if (f == null || f == v) v.findViewById<View>(R.id.exo_play_pause)?.requestFocus()
            }
            3 -> {
                // Stood for a library call that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library call")
            }
            4 -> {
                // Stood for ComponentDialog's back-press lambda, which androidx.activity keeps
                // private.
                throw UnsupportedOperationException("ComponentDialog back-press lambda is private")
            }
            5 -> {
                // Stood for ExoPlayer's ProgressiveMediaPeriod, which is package-private.
                throw UnsupportedOperationException("ExoPlayer ProgressiveMediaPeriod is package-private")
            }
            else -> {
                // Stood for a library view helper that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library view helper")
            }
        }
    }
}
