/*
 * Shows the seek bar's progress as a percent label and saves it to Prefs on each user change.
 */
package app.tv.ui

import android.widget.SeekBar
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

internal class WatchedThresholdSeekListener(private val activity: TvSettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.binding.tvWatchedThresholdValue.text = "$progress%"
        if (fromUser) Prefs.setWatchedThreshold(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Saves again when a drag ends; a null bar saves 90.
        Prefs.setWatchedThreshold(seekBar?.progress ?: 90)
    }
}
