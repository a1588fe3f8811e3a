/*
 * Maps seek bar steps 0 to 6 onto speeds 0.5 to 2.0 in 0.25 increments, reports the speed to the
 * activity and applies it to the player; any other progress falls back to 1.0. Programmatic
 * changes apply too, since fromUser is not checked.
 */
package app.ui.listeners

import android.widget.SeekBar
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class SpeedSeekBarListener(val activity: PlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        var speed = 1.0f
        when (progress) {
            0 -> speed = 0.5f
            1 -> speed = 0.75f
            2 -> speed = 1.0f
            3 -> speed = 1.25f
            4 -> speed = 1.5f
            5 -> speed = 1.75f
            6 -> speed = 2.0f
        }

        activity.onSpeedSelected(speed)
        activity.player?.setPlaybackSpeed(speed)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
