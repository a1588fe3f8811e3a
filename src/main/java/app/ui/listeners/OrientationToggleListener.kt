/*
 * Click listener that toggles the player's requested screen orientation.
 */
package app.ui.listeners

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class OrientationToggleListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A portrait configuration requests sensor landscape, which allows either landscape
        // direction. Any non-portrait configuration requests portrait.
        activity.setRequestedOrientation(
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        )
    }
}
