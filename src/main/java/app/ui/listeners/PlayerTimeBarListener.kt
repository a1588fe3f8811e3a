/*
 * Scrub listener for the player's time bar: a move only updates the position label through
 * TimeFormatter with the shared builder and formatter, a start shows the controller and a stop
 * seeks the player. Start and stop both do nothing while the activity is transitioning or in
 * picture-in-picture mode, and a canceled scrub never seeks.
 */
package app.ui.listeners

import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import formatting.TimeFormatter
import java.util.Formatter

class PlayerTimeBarListener(val activity: PlayerActivity, val playerView: PlayerView, val positionText: TextView?, val formatBuilder: StringBuilder, val formatter: Formatter) : TimeBar.OnScrubListener {
    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        if (positionText != null) {
            positionText.setText(TimeFormatter.formatTime(formatBuilder, formatter, position))
        }
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled && !activity.isTransitioning && !activity.isInPictureInPictureMode()) {
            val player = activity.player
            player?.seekTo(position)
        }
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        if (!activity.isTransitioning && !activity.isInPictureInPictureMode()) {
            playerView.showController()
        }
    }
}
