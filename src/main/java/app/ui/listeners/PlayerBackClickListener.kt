/*
 * Handles every click by opening panel 0 of the player activity, whichever view was clicked.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerBackClickListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openPanel(0)
    }
}
