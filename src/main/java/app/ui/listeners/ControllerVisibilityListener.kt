/*
 * Reacts to the player controller showing or hiding by queueing a subtitle padding update and, on
 * TV, moving focus between the controller's buttons and the player view itself. Nothing changes
 * while the screen is locked with lock mode on, or while in picture-in-picture. Both visible and
 * hidden paths end by asking the activity to refresh its controller UI.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import app.ui.ads.ViewUpdateTask
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Adjusts subtitles, focus and title views when the player controller is shown or hidden.
 */
class ControllerVisibilityListener(
    private val activity: PlayerActivity,
    private val isTv: Boolean,
    private val playerView: PlayerView
) : PlayerView.ControllerVisibilityListener {
    override fun onVisibilityChanged(visibility: Int) {
        // Both conditions must hold; a locked screen with lock mode off still gets the padding and
        // focus handling below.
        if (activity.isScreenLocked() && activity.lockModeEnabled) {
            return
        }
        if (activity.isInPictureInPictureMode) {
            return
        }
        
        // --- Dynamic Subtitle Adjustment ---
        val scale = activity.resources.displayMetrics.density
        val baseMargin = if (isTv) 160 else 56 // Match TV/Mobile controller height
        // Converts dp to pixels; for example a TV at density 2.0 gives 160 * 2.0 = 320 px, and a
        // phone at density 3.0 gives 56 * 3.0 = 168 px.
        val extraBottomPadding = (baseMargin * scale).toInt()
        
        val subView = activity.findViewById<androidx.media3.ui.SubtitleView>(R.id.subtitlesView)
        val overlaySubView = activity.findViewById<androidx.media3.ui.SubtitleView>(R.id.overlaySubtitlesView)

        // Posted to the view's message queue, so the padding work runs after this callback returns
        // rather than inside it.
        playerView.post(SubtitlePaddingUpdater(playerView, visibility, extraBottomPadding, scale, subView, overlaySubView))

        if (visibility == View.VISIBLE) {
            if (!isTv) {
                activity.onControllerShown()
            }
            if (isTv) {
                // Lets the controller's children take focus again, which the play button request
                // below needs in order to succeed.
                playerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                val playButton = playerView.findViewById<View?>(R.id.exo_play)
                if (playButton != null) {
                    playButton.requestFocus()
                }
                playerView.post(ViewUpdateTask(playerView, 2))
            }
            activity.updateControllerUi()
        } else {
            val fullTitle = playerView.findViewById<View?>(R.id.fullTitle)
            if (fullTitle != null) {
                fullTitle.visibility = View.GONE
            }
            if (isTv) {
                // Blocking descendants before clearing and re-requesting focus makes the player
                // view itself take focus instead of passing it to a hidden controller button.
                playerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                playerView.clearFocus()
                playerView.requestFocus()
            }
            activity.updateControllerUi()
        }
    }
}
