/*
 * Writes the intro auto-skip switch's new state to Prefs each time the user toggles it.
 */
package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: skip intros without asking.
 */
class AutoSkipIntroListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.setAutoSkipIntro(isChecked)
    }
}
