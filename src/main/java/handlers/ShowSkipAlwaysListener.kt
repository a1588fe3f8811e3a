package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: keep the skip button visible.
 */
class ShowSkipAlwaysListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.setShowSkipAlways(isChecked)
    }
}
