/*
 * Finishes the activity on any click; neither kind nor the clicked view is consulted.
 */
package buttons

import android.view.View
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * kind 1 is SettingsActivity's back button.
 */
class ButtonClickListener(val activity: SettingsActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
