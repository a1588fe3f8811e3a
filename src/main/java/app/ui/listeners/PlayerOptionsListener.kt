/*
 * Click listener that forwards each click to the player activity's onOptionsClick.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerOptionsListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onOptionsClick()
    }
}
