/*
 * Toggles captions on the player. It flips captionsEnabled, swaps the button icon and refreshes
 * the caption controls. It then rewrites the player's track selection and shows a message.
 */
package app.ui.listeners

import android.view.View
import android.widget.ImageButton
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class TrackToggleClickListener(val activity: PlayerActivity, val btnTrackToggle: ImageButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.captionsEnabled = !activity.captionsEnabled
        val icon = if (activity.captionsEnabled) R.drawable.ic_subtitles_on else R.drawable.ic_subtitles_off
        btnTrackToggle.setImageResource(icon)
        activity.updateCaptionControls()
        // With no player the flag and icon still change, but the track selection is left alone and
        // no message appears.
        val p = activity.player ?: return
        if (activity.captionsEnabled) {
            activity.isAutoAdvance = false
            // Clearing overrides for track type 3 before enabling it returns that type to the
            // player's own default selection.
            val params = p.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(3, false).build()
            p.trackSelectionParameters = params
        } else {
            val params = p.trackSelectionParameters.buildUpon().clearOverridesOfType(3).setTrackTypeDisabled(3, true).build()
            p.trackSelectionParameters = params
        }
        val msgId = if (activity.captionsEnabled) R.string.subtitles_on_message else R.string.subtitles_off_message
        activity.showMessage(activity.getString(msgId))
    }
}
