/*
 * Stores the adult-content filter switch's new state in Prefs.nsfwFilter each time it is toggled.
 */
package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: hide adult content.
 */
class NsfwFilterListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.nsfwFilter = isChecked
    }
}
