/*
 * Saves the filler-skip switch's new state through Prefs.setSkipFillerEpisodes each time it is
 * toggled.
 */
package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: skip filler episodes.
 */
class SkipFillerListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.setSkipFillerEpisodes(isChecked)
    }
}
