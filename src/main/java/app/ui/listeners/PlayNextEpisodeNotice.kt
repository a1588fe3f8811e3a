package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import helpers.MessageHelper

/**
 * Tells the user that the next episode cannot be played.
 */
class PlayNextEpisodeNotice(private val activity: PlayerActivity) {

    /**
     * Shows the no_next_episode string through the shared player message helper.
     */
    fun show() {
        MessageHelper.showResourceMessage(activity, R.string.no_next_episode, "getString(...)")
    }
}
