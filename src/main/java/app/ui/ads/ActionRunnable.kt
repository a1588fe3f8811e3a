package app.ui.ads

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.player.ui.ClickDelegate
import app.tv.home.MoreFragment2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.google.android.exoplayer2.ui.b_2

/**
 * Runnable whose action is chosen by kind; target is cast to the type that kind expects, so a
 * mismatched pair fails with ClassCastException only when run.
 */
class ActionRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AdVisualizerActivity).onAdLoaded()
            1 -> {
                val cause = target as Throwable
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError so it stays an Error
                // rather than being wrapped in a RuntimeException; the original is kept as its
                // cause.
                if (cause is OutOfMemoryError) {
                    val oom = OutOfMemoryError("Firestore (25.0.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    oom.initCause(cause)
                    throw oom
                }
                throw RuntimeException("Internal error in Cloud Firestore (25.0.0).", cause)
            }
            2 -> {
                val fragment = target as MoreFragment2
                val intent = Intent(fragment.R(), MainActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(268468224)
                fragment.V(intent)
                // The process exits straight after the intent is handed over, so nothing after
                // this line runs.
                Runtime.getRuntime().exit(0)
            }
            else -> {
                val controller = target as ClickDelegate
                controller.controls?.visibility = if (controller.visible) View.VISIBLE else View.INVISIBLE
                controller.bottomView?.let { bottom ->
                    val bottomMargin = controller.host.resources.getDimensionPixelSize(R.dimen.bottom_bar_height)
                    (bottom.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
                        // Zero margin while the controls are visible, otherwise the bottom bar
                        // height.
                        it.bottomMargin = if (controller.visible) 0 else bottomMargin
                        bottom.layoutParams = it
                    }
                    // While hidden, mode 1 sets Q to 0, mode 3 leaves the view untouched, and any
                    // other mode sets Q to 1.
                    if (bottom is b_2) {
                        if (controller.visible) {
                            bottom.P.takeIf { it.isStarted }?.let { it.cancel() }
                            bottom.R = true
                            bottom.Q = 0f
                            bottom.invalidate(bottom.a)
                        } else if (controller.mode == 1) {
                            bottom.P.takeIf { it.isStarted }?.let { it.cancel() }
                            bottom.R = false
                            bottom.Q = 0f
                            bottom.invalidate(bottom.a)
                        } else if (controller.mode != 3) {
                            bottom.P.takeIf { it.isStarted }?.let { it.cancel() }
                            bottom.R = false
                            bottom.Q = 1f
                            bottom.invalidate(bottom.a)
                        }
                    }
                }
                // While visible, views accepted by shouldHide become INVISIBLE; all other views,
                // and every view while hidden, become VISIBLE.
                for (view in controller.hiddenViews) {
                    val visible = if (controller.visible && ClickDelegate.shouldHide(view)) View.INVISIBLE else View.VISIBLE
                    view.visibility = visible
                }
            }
        }
    }
}
