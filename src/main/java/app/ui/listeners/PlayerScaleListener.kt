/*
 * Pinch handler that multiplies the activity's zoomScale by each gesture's scale factor, clamps it
 * to 0.5–6.0 (4.0 × 2.0 gives 6.0), copies it onto the layout's scale and then calls applyZoom.
 */
package app.ui.listeners

import android.view.ScaleGestureDetector
import androidx.media3.ui.AspectRatioFrameLayout
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerScaleListener(val activity: PlayerActivity, val layout: AspectRatioFrameLayout?) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        activity.zoomScale = (activity.zoomScale * detector.scaleFactor).coerceIn(0.5f, 6.0f)
        layout?.scaleX = (activity.zoomScale)
        layout?.scaleY = (activity.zoomScale)
        activity.applyZoom()
        return true
    }
}
