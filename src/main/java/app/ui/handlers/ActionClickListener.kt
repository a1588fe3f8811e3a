/*
 * Routes a click by kind: kind 0 toggles a LoginActivity between register and sign-in mode and
 * then redraws it through updateModeUi; every other kind closes a SettingsActivity.
 */
package app.ui.handlers

import android.view.View
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

internal class ActionClickListener(private val target: androidx.appcompat.app.AppCompatActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The cast throws if the type of target does not match kind.
                val activity = target as LoginActivity
                activity.isRegister = !activity.isRegister
                activity.updateModeUi()
            }
            else -> {
                val activity = target as SettingsActivity
                activity.finish()
            }
        }
    }
}
