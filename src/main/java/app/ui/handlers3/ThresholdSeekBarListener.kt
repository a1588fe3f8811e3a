/*
 * Shows the seek bar's value as a percentage label on every change and stores it as the watched
 * threshold only when the user lifts the finger.
 */
package app.ui.handlers3

import android.widget.SeekBar
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

class ThresholdSeekBarListener(val activity: SettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.binding.textThreshold.setText("$progress%")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A null seekBar stores 90.
        Prefs.setWatchedThreshold(seekBar?.progress ?: 90)
    }
}
