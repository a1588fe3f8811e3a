/*
 * Touch listener for the player surface that feeds each event to the scale detector and, unless
 * suppressGestures is set, to the gesture detector. When a touch ends, it undoes the hold states
 * other handlers set on the activity: the speed boost restores seek parameters and fades the
 * rewind overlay, forward seeking drops speed back to 1 and fades the forward overlay, then the
 * seek hint is faded, the controls timer reset and seekStep cleared.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.View
import app.callbacks.PlaybackMode
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerTouchListener(val activity: PlayerActivity, val suppressGestures: Boolean) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val scaleHandled = activity.scaleGestureDetector.onTouchEvent(event)
        val gestureHandled = if (!suppressGestures) activity.gestureDetector.onTouchEvent(event) else false

        // On touch release (up or cancel), end speed boost and forward seeking
        if (!suppressGestures && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            if (activity.speedBoostActive) {
                activity.speedBoostActive = false
                if (activity.isRewinding) {
                    activity.player?.setSeekParameters(PlaybackMode.REWIND)
                } else {
                    activity.player?.setSeekParameters(PlaybackMode.NORMAL)
                }

                // Fade Out & Hide Overlay
                activity.handler.removeCallbacks(activity.hideRewindRunnable)
                // The pending hide runnable is removed and any running animation cancelled first,
                // so only this fade's end action resets the overlay.
                activity.rewindOverlay?.animate()?.cancel()
                activity.rewindOverlay?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
                    activity.rewindOverlay?.visibility = View.GONE
                    activity.rewindOverlay?.alpha = 1f
                    activity.rewindOverlay?.scaleX = 1f
                    activity.rewindOverlay?.scaleY = 1f
                }?.start()
            }

            // Reset forward seek indicator
            if (activity.isForwardSeeking) {
                activity.isForwardSeeking = false
                val player = activity.player
                if (player != null) {
                    player.setPlaybackSpeed(1f)
                    activity.forwardOverlay?.animate()?.cancel()
                    activity.forwardOverlay?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
                        activity.forwardOverlay?.visibility = View.GONE
                        activity.forwardOverlay?.alpha = 1f
                    }?.start()
                }
            }

            // Hide seek hint overlay
            activity.seekHintOverlay?.animate()?.alpha(0f)?.setDuration(500)?.setStartDelay(500)?.withEndAction {
                activity.seekHintOverlay?.visibility = View.INVISIBLE
            }?.start()

            // Standard Controls Lifecycle
            activity.resetControlsTimer()
            activity.seekStep = 0
        }
        // The event is consumed when either detector handled it, during multi-touch, or on a lift
        // while zoomed past 1x; for example, a single tap at zoomScale 1.0 falls through to the
        // view.
        return scaleHandled || gestureHandled || event.pointerCount > 1 || (event.action == MotionEvent.ACTION_UP && activity.zoomScale > 1f)
    }
}
