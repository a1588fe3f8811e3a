/*
 * A click handler for two activities chosen by kind: kind 0 clears all notifications for the
 * current language, and any other kind lowers a subtitle delay by one step.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity
import androidx.appcompat.app.AppCompatActivity
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReloadClickListener(private val target: AppCompatActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as NotificationsActivity
                // The database delete runs on IO without being awaited, so the list and view are
                // cleared at once, regardless of when the delete finishes.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.notificationDao.deleteAll(Prefs.language.code) }
                activity.items.clear()
                activity.adapter.notifyDataSetChanged()
                activity.updateVisibility(true)
            }
            else -> {
                val activity = target as SubtitleSettingsActivity
                activity.binding.delayInput.clearFocus()
                // Each click subtracts 250, so 1000 becomes 750; no lower bound is applied, so the
                // value can go negative.
                activity.subtitleDelay -= 250L
                activity.updateDelayText()
            }
        }
    }
}
