package app.tasks

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

class ToggleClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Stood for the "off" row click of media3 PlayerControlView's text track adapter
                // (disabling track type 3), a private inner class.
                throw UnsupportedOperationException("PlayerControlView track adapter is private")
            }
            else -> {
                val settingsActivity = target as TvSettingsActivity
                val activity = settingsActivity
                val toggle = activity.binding.switchShowSkipAlways
                toggle.isChecked = !toggle.isChecked
                Prefs.setShowSkipAlways(activity.binding.switchShowSkipAlways.isChecked)
            }
        }
    }
}
