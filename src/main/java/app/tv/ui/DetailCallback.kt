/*
 * Reports a finished filler-visibility change: it re-enables the description text and shows a
 * toast saying whether filler is now hidden or shown.
 */
package app.tv.ui

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailCallback(
    private val activity: TvDetailsActivity
) : (Boolean) -> Unit {

    override fun invoke(changeFillerApplied: Boolean) {
        // Runs on the main dispatcher within the activity's lifecycle scope, so the view and toast
        // calls happen on the UI thread.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.binding.descriptionText.isEnabled = true
            if (changeFillerApplied) {
                activity.showToast(activity.getString(R.string.filler_hidden))
            } else {
                activity.showToast(activity.getString(R.string.filler_shown))
            }
        }
    }
}
