package handlers

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Settings switch: link watched titles to the trackers automatically.
 */
class AutoLinkListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.setAutoLinkToTrackers(isChecked)
    }
}
