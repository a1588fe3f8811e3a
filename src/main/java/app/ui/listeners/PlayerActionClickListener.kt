/*
 * Each click asks the activity's player, if present, to seek forward by its own increment.
 */
package app.ui.listeners

import android.view.View
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerActionClickListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.player?.seekForward()
    }
}
