package listeners

import android.view.View
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * kind 1 is SettingsActivity's watched-threshold row: it shows or hides the threshold bar.
 */
class ActionClickListener(val activity: SettingsActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val bar = activity.binding.seekBarThreshold
        bar.visibility = if (bar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
