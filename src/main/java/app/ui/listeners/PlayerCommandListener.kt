/*
 * Click listener that forwards each click to the player activity's onCommandClick.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerCommandListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onCommandClick()
    }
}
