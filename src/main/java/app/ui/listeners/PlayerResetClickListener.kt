/*
 * Handles three click actions by code. On the player it pauses playback and fills the
 * playback-settings panel from the current state before showing it. On the manga reader it sets
 * read mode 0 and saves preferences. For any other code it raises a subtitle delay by 250 ms.
 */
package app.ui.listeners

import android.view.View
import android.widget.SeekBar
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.appcompat.app.AppCompatActivity

class PlayerResetClickListener(val target: AppCompatActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // PlayerActivity - Open Playback Settings Panel
                val activity = target as PlayerActivity
                if (!activity.isCasting()) return
                activity.pausedByUser = true
                activity.player?.pause()
                activity.playerView?.hideController()
                
                // Each panel view is looked up by id and skipped when absent, so a layout without
                // one of these controls does not fail.
                val switchLoop = activity.findViewById<SwitchMaterial?>(R.id.swVideoLoop)
                if (switchLoop != null) {
                    switchLoop.isChecked = activity.isLoopEnabled
                }
                val switchCc = activity.findViewById<SwitchMaterial?>(R.id.swVideoSubtitles)
                if (switchCc != null) {
                    switchCc.isChecked = activity.captionsEnabled
                }
                
                // map the current speed to a step of the speed bar
                val currentSpeed = activity.player?.playbackParameters?.speed ?: 1.0f
                // Each threshold rounds up to the next 0.25 step: 1.1x gives index 3 and 2.0x
                // gives 6. A missing player counts as 1.0x, which gives index 2.
                val speedIndex = when {
                    currentSpeed <= 0.5f -> 0
                    currentSpeed <= 0.75f -> 1
                    currentSpeed <= 1.0f -> 2
                    currentSpeed <= 1.25f -> 3
                    currentSpeed <= 1.5f -> 4
                    currentSpeed <= 1.75f -> 5
                    else -> 6
                }
                val speedBar = activity.findViewById<SeekBar?>(R.id.seekBarSpeed)
                if (speedBar != null) {
                    speedBar.progress = speedIndex
                }
                
                // The exact current speed is passed here, not the speed of the bar step chosen
                // above.
                activity.setPlaybackSpeed(currentSpeed)
                // The stored delay from Prefs overwrites the value held on the activity.
                activity.subtitleDelayMs = Prefs.getSubtitleDelay()
                activity.updateDelayText()
                
                val panel = activity.findViewById<View?>(R.id.layoutPlaybackSettings)
                if (panel != null) {
                    panel.visibility = View.VISIBLE
                }
                activity.setControlsVisible(0)
            }
            1 -> { // MangaReaderActivity - Reset Read Mode
                val activity = target as MangaReaderActivity
                activity.viewModel.readMode.value = 0
                activity.saveReaderPrefs()
            }
            else -> { // TvSubtitleSettingsActivity - Delay Plus
                val activity = target as TvSubtitleSettingsActivity
                activity.binding.titleInput.clearFocus()
                // Focus leaves titleInput first, then each press adds 250 ms with no upper bound.
                activity.delay += 250L
                activity.updateDelayText()
            }
        }
    }
}
