package app.tasks

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.DefaultTimeBar
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class VisibilityRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val host = target as ReaderPagerHost
                // INVISIBLE rather than GONE keeps the controls' layout space.
                if (host.minimalControls != null) {
                    host.minimalControls?.visibility =
                        if (host.isMinimalMode) View.VISIBLE else android.view.View.INVISIBLE
                }
                if (host.timeBar != null) {
                    val navBarHeight = host.controlView.resources.getDimensionPixelSize(R.dimen.exo_bottom_bar_height)
                    // Apply margin bottom logic
                    val lp = host.timeBar?.layoutParams as ViewGroup.MarginLayoutParams?
                    if (lp != null) {
                        // Minimal mode drops the bar to the bottom edge. Otherwise it sits above
                        // the bottom bar.
                        lp.bottomMargin = if (host.isMinimalMode) 0 else navBarHeight
                        // Reassigning the params is what makes the new margin take effect on the
                        // next layout.
                        host.timeBar?.layoutParams = lp
                    }
                    
                    val timebar = host.timeBar
                    if (timebar is DefaultTimeBar) {
                        // Stops any running scrubber animation and sets the scrubber state directly
                        val seekBounds = timebar.a
                        // Minimal mode: R = true, Q = 0. uxState 1: R = false, Q = 0. uxState 3
                        // leaves the bar untouched. Any other state: R = false, Q = 1.
                        if (host.isMinimalMode) {
                            val animator = timebar.P
                            // The running animator is cancelled first so it cannot overwrite the Q
                            // set directly below.
                            if (animator.isStarted) {
                                animator.cancel()
                            }
                            timebar.R = true
                            timebar.Q = 0.0f
                            // Only the seekBounds region is redrawn.
                            timebar.invalidate(seekBounds)
                        } else {
                            val state = host.uxState
                            if (state == 1) {
                                val animator = timebar.P
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timebar.R = false
                                timebar.Q = 0.0f
                                timebar.invalidate(seekBounds)
                            } else if (state != 3) {
                                val animator = timebar.P
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timebar.R = false
                                timebar.Q = 1.0f
                                timebar.invalidate(seekBounds)
                            }
                        }
                    }
                }
                // Hidden buttons use INVISIBLE, so the row's layout does not shift when switching
                // modes.
                for (view in host.shownButtons) {
                    view.visibility =
                        if (host.isMinimalMode && ReaderPagerHost.shouldHideInMinimalMode(view)) android.view.View.INVISIBLE else android.view.View.VISIBLE
                }
            }
            else -> {
                val activity = target as PlayerActivity
                val playerActivity = activity
                // hasFocus is also true when a child holds focus. onControlFocusLost runs only
                // when focus has left the whole control tree.
                if (playerActivity.controlsView != null && !playerActivity.controlsView!!.hasFocus()) {
                    playerActivity.onControlFocusLost()
                }
            }
        }
    }
}
