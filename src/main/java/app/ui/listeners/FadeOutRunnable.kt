/*
 * When enabled, this fades the container to fully transparent over 500 ms after a 300 ms delay,
 * resetting its scale to 1. It then runs RunnableTask with the container and code 2 as the end
 * action.
 */
package app.ui.listeners

import android.view.View
import android.widget.LinearLayout
import app.navigation.RunnableTask

class FadeOutRunnable(container: LinearLayout) : Runnable {

    private val container: View = container
    private val enabled: Boolean = false

    override fun run() {
        if (!enabled) return
        container.animate()
            .alpha(0f).scaleX(1f).scaleY(1f)
            .setDuration(500L)
            .setStartDelay(300L)
            .withEndAction(RunnableTask(container, 2))
            .start()
    }
}
