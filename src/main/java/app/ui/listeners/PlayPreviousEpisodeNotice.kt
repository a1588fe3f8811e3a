package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import helpers.MessageHelper

/**
 * Tells the user that the previous episode cannot be played.
 */
class PlayPreviousEpisodeNotice(private val activity: PlayerActivity) {

    fun show() {
        // Uses the generic error string, unlike the next-episode notice's specific message.
        MessageHelper.showResourceMessage(activity, R.string.app_error_has_occurred, "getString(...)")
    }
}
