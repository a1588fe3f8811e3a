package anim

import android.view.View

/**
 * End action of an overlay's pop animation. Kind 2 settles the view back to its normal size.
 */
class ViewEndActionRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> view.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
        }
    }
}
