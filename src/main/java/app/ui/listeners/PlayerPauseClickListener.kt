/*
 * A click handler that pauses playback and opens the subtitle delay editor. It hides one optional
 * view, rotates another back to 0, hides and disables the player controls, and shows the delay
 * container and overlay.
 */
package app.ui.listeners

import android.view.View
import androidx.media3.ui.PlayerView
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerPauseClickListener(
    private val activity: PlayerActivity,
    private val hideView: View?,
    private val rotateView: View?,
    private val playerView: PlayerView,
    private val binding: ActivityPlayerMobileBinding
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.player?.pause()
        hideView?.visibility = View.GONE
        rotateView?.animate()?.rotation(0f)?.start()
        playerView.hideController()
        playerView.setUseController(false)
        activity.isEditingSubtitleDelay = true
        // The delay is reloaded from Prefs, so any unsaved value held by the activity is replaced
        // before the redraw.
        activity.subtitleDelayMs = Prefs.getSubtitleDelay()
        binding.subtitleDelayContainer.visibility = View.VISIBLE
        binding.subtitleDelayOverlay.visibility = View.VISIBLE
        activity.updateSubtitleDelay(binding)
    }
}
