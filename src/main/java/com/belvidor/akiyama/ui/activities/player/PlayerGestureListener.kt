/*
 * Turns touch gestures on the player view into playback and display controls. Horizontal drags
 * change the media volume, vertical drags change the window brightness, long presses either double
 * the speed (right half) or start rewinding (left half), double taps seek ten seconds per tap, and
 * single taps toggle the controller. All gesture state sits in fields on PlayerActivity that this
 * listener reads and writes. The values that mark a fresh drag (gestureMode 0, volumeLevel and
 * brightness -1) are never restored here, so a drag keeps its axis and base level until something
 * else resets them.
 */
package com.belvidor.akiyama.ui.activities.player

import android.media.AudioManager
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.belvidor.akiyama.R
import app.callbacks.PlaybackMode
import app.work.tasks.CallbackRunnable
import anim.ViewEndActionRunnable
import kotlin.math.abs

internal class PlayerGestureListener(
    private val activity: PlayerActivity,
    private val playerView: PlayerView,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (activity.isPlayerReleased() || activity.isLocked) return false
        // Drags with no start event, or drags made while the controller is fully shown, are
        // ignored and reported as unhandled.
        if (e1 == null || playerView.isControllerFullyVisible()) return false
        // The axis is locked on the first scroll event of a drag. Mostly horizontal movement picks
        // volume (1), and anything else, ties included, picks brightness (2).
        if (activity.gestureMode == 0) {
            if (abs(distanceX) > abs(distanceY)) {
                activity.gestureMode = 1
            } else {
                activity.gestureMode = 2
            }
        }

        when (activity.gestureMode) {
            1 -> {
                // distanceX is the previous x minus the current x, so negating it makes a
                // rightward drag raise the volume. On a 1000 px wide view, a 100 px drag adds
                // 0.35, and about 29% of the width sweeps the full range.
                val delta = -distanceX / playerView.getWidth() * 3.5f
                val am = activity.audioManager
                val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // -1 means no level has been tracked yet, so the fraction is taken from the
                // current system volume.
                if (activity.volumeLevel == -1f) {
                    activity.volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max
                }
                activity.volumeLevel = (activity.volumeLevel + delta).coerceIn(0f, 1f)
                // The float fraction is kept so that small steps add up, while the stream takes a
                // truncated index. With max 15 and level 0.5, the index is 7. Flags 0 request no
                // system volume UI.
                val idx = (activity.volumeLevel * max).toInt()
                am.setStreamVolume(AudioManager.STREAM_MUSIC, idx, 0)
                activity.showVolumeOverlay(idx, (activity.volumeLevel * 100).toInt())
            }
            2 -> {
                // distanceY is positive when the finger moves up, so dragging up brightens. One
                // full view height changes the brightness by 1.5.
                val delta = distanceY / playerView.getHeight() * 1.5f
                if (activity.brightness == -1f) {
                    activity.brightness = activity.getWindow().getAttributes().screenBrightness
                    // A window brightness of zero or below (a negative value means the system
                    // default) gives no usable base, so the drag starts from 0.5. The clamp below
                    // then keeps the value at 0.01 or higher.
                    if (activity.brightness <= 0) activity.brightness = 0.5f
                }
                activity.brightness = (activity.brightness + delta).coerceIn(0.01f, 1f)
                val lp = activity.getWindow().getAttributes()
                lp.screenBrightness = activity.brightness
                activity.getWindow().setAttributes(lp)
                activity.brightnessOverlay?.setVisibility(View.VISIBLE)
                activity.brightnessOverlay?.setAlpha(1f)
                activity.brightnessBar?.setProgress((activity.brightness * 100).toInt())
            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        if (activity.isPlayerReleased()) return
        val player = activity.player ?: return

        // Clearing the hide handler and the double-tap state (seekTarget -1) means the next double
        // tap starts a new chain from the current position.
        activity.hideHandler.removeCallbacksAndMessages(null)
        activity.seekOffset = 0
        activity.lastDirection = 0
        activity.seekTarget = -1L

        activity.leftOverlay?.animate()?.cancel()
        activity.leftOverlay?.setVisibility(View.GONE)
        activity.leftOverlay?.setAlpha(1f)
        activity.rightOverlay?.animate()?.cancel()
        activity.rightOverlay?.setVisibility(View.GONE)
        activity.rightOverlay?.setAlpha(1f)

        val width = playerView.getWidth()
        // Only the right half past the exact midpoint triggers 2x speed, and a press on the
        // midpoint counts as left. The active flags set here are not cleared in this class.
        if (e.x > width / 2) {
            activity.rightLongPressActive = true
            player.setPlaybackSpeed(2f)
            activity.rightOverlay?.let { overlay ->
                activity.showOverlayMessage(overlay, activity.getString(R.string.speed_2x))
            }
        } else {
            activity.leftLongPressActive = true
            player.setSeekParameters(PlaybackMode.REWIND)
            activity.longPressHandler.post(activity.longPressRunnable)
            activity.leftOverlay?.let { overlay ->
                activity.showOverlayMessage(overlay, activity.getString(R.string.speed_3x))
            }
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val player = activity.player ?: return false
        // A tap on the exact midpoint counts as right here, unlike onLongPress.
        val side = if (e.x >= playerView.getWidth() / 2) 1 else -1

        val currentTime = System.currentTimeMillis()
        val currentTarget = activity.seekTarget
        // A chain continues only for taps on the same side within 1000 ms while a target is
        // pending. Each such tap builds on the previous target, not the current position. From
        // 30000 ms, three quick right taps aim at 40000, 50000 and 60000 ms and show +10s, +20s
        // and +30s.
        if (
            side == activity.lastDirection &&
            currentTime - activity.lastSeekTime < 1000L &&
            currentTarget != -1L
        ) {
            activity.seekOffset += 10
            activity.seekTarget =
                if (side > 0) {
                    (currentTarget + 10_000)
                        .coerceAtMost(player.duration.coerceAtLeast(0))
                } else {
                    (currentTarget - 10_000)
                        .coerceAtLeast(0)
                }
        } else {
            activity.seekOffset = 10
            activity.seekTarget =
                if (side > 0) {
                    (player.currentPosition + 10_000)
                        .coerceAtMost(player.duration.coerceAtLeast(0))
                } else {
                    (player.currentPosition - 10_000)
                        .coerceAtLeast(0)
                }
        }

        activity.lastDirection = side
        activity.lastSeekTime = currentTime
        player.seekTo(
            activity.seekTarget,
        )

        val targetOverlay = if (side > 0) activity.rightOverlay else activity.leftOverlay
        val otherOverlay = if (side > 0) activity.leftOverlay else activity.rightOverlay
        // The opposite overlay is stopped and hidden so that only the overlay for the tapped side
        // is visible.
        otherOverlay?.animate()?.cancel()
        otherOverlay?.setVisibility(View.GONE)
        otherOverlay?.setAlpha(1f)
        targetOverlay?.let { overlay ->
            val seekSeconds = activity.seekOffset
            // The text and icon views are looked up by the overlay's own id, so the same code
            // serves both sides.
            val tvId = if (overlay.id == R.id.rightOverlay) R.id.overlayTextRight else R.id.overlayTextLeft
            val iconId =
                if (overlay.id ==
                    R.id.rightOverlay
                ) {
                    R.id.overlayIconRight
                } else {
                    R.id.overlayIconLeft
                }
            val tv = overlay.findViewById<TextView>(tvId)
            val icon = overlay.findViewById<View>(iconId)
            val prefix = if (side > 0) "+" else "-"
            val textStr = "$prefix${seekSeconds}s"
            tv?.text = textStr
            tv?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                22f,
            )
            icon?.let { it.setVisibility(View.GONE) }
            overlay.setVisibility(View.VISIBLE)
            overlay.setAlpha(1f)
            // The overlay pops from 0.8 to 1.1 scale over 120 ms before its end action runs.
            overlay.setScaleX(0.8f)
            overlay.setScaleY(0.8f)
            overlay.animate().cancel()
            overlay.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(120L)
                .withEndAction(ViewEndActionRunnable(overlay, 2))
                .start()
        }

        // Every tap cancels all pending messages on hideHandler and reschedules the callback, so
        // it fires 1000 ms after the last tap in a chain.
        activity.hideHandler.removeCallbacksAndMessages(null)
        activity.hideHandler.postDelayed(
            CallbackRunnable(activity, 1),
            1000L,
        )
        return true
    }

    /**
     * This fires only once the double-tap window has passed, so a double tap never toggles the
     * controller.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (playerView.isControllerFullyVisible()) {
            playerView.hideController()
        } else {
            playerView.showController()
        }
        return true
    }

    /**
     * Returning true claims the down event, so a caller that passes this result back from
     * onTouchEvent keeps receiving the scroll, long-press and tap events that follow.
     */
    override fun onDown(e: MotionEvent): Boolean = true
}
