package com.belvidor.akiyama.ui.activities.detail

import android.view.View

/**
 * End action of a press animation: brings the pressed view back to full size.
 */
class AnimationEndRunnable(private val view: View, private val mode: Int) : Runnable {
    override fun run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
    }
}
