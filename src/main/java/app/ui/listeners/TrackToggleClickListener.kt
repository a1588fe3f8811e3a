package app.ui.listeners

import android.view.View
import android.widget.ImageButton
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class TrackToggleClickListener(val activity: PlayerActivity, val btnTrackToggle: ImageButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag flips first, so the icon, controls, track parameters and message all follow the
        // new state.
        activity.captionsEnabled = !activity.captionsEnabled
        val icon = if (activity.captionsEnabled) 2131231302 else 2131231301
        btnTrackToggle.setImageResource(icon)
        activity.updateCaptionControls()
        // Without a player only the flag, icon and controls change, and no message is shown.
        val p = activity.player ?: return
        if (activity.captionsEnabled) {
            // Turning captions on also turns auto advance off.
            activity.isAutoAdvance = false
            val params = p.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(3, false).build()
            p.trackSelectionParameters = params
        } else {
            val params = p.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(3, true).build()
            p.trackSelectionParameters = params
        }
        val msgId = if (activity.captionsEnabled) 2132083557 else 2132083556
        activity.showMessage(activity.getString(msgId))
    }
}
