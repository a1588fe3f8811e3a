/*
 * Reapplies the activity's stored zoom scale to the player content frame on both axes, doing
 * nothing when the player view or frame is absent.
 */
package app.ui.listeners

import androidx.media3.ui.AspectRatioFrameLayout
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ZoomResetRunnable(private val activity: PlayerActivity) : Runnable {
  override fun run() {
    val contentFrame =
      activity.playerView?.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame) ?: return
    contentFrame.scaleX = activity.zoomScale
    contentFrame.scaleY = activity.zoomScale
  }
}
