package app.ui.handlers3

import android.widget.CompoundButton
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * kind 0 is SettingsActivity's dub switch: on stores "DUB" as the preferred audio, off "SUB".
 */
class ToggleCheckListener(val activity: SettingsActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Prefs.setPreferredAudio(if (isChecked) "DUB" else "SUB")
    }
}
