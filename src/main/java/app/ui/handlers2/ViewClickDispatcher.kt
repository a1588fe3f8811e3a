package app.ui.handlers2

import android.content.Intent
import android.view.View
import androidx.transition.TransitionManager
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchFragment
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

/** Click listener whose action is chosen by [kind] and applied to [target]. */
class ViewClickDispatcher(
    val target : Any,
    val kind   : Int
) : View.OnClickListener {

    /**
     * kind 0 -> opens the download folder picker
     * kind 1 -> opens the schedule screen
     * kind 2 -> toggles the search filters
     * otherwise -> closes the TV settings screen
     */
    override fun onClick(v: View?) {
        // Each kind expects a different target type. A target that does not match its kind throws
        // ClassCastException on the cast.
        when (kind) {
            0 -> {
                val fragment = target as DownloadsFragment
                fragment.folderPicker.launch(null)
            }
            1 -> {
                val fragment = target as HomeFragment
                fragment.startActivity(Intent(fragment.requireContext(), ScheduleActivity::class.java))
            }
            2 -> {
                val fragment = target as SearchFragment
                val root = fragment.binding.contentLayout
                // Runs on the content root before the filter visibility flips.
                TransitionManager.beginDelayedTransition(root, null)
                val filters = fragment.binding.filtersLayout
                // Visible becomes gone. Gone or invisible becomes visible, so repeated clicks
                // toggle the filters.
                filters.visibility =
                    if (filters.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            else -> {
                val activity = target as TvSettingsActivity
                activity.finish()
            }
        }
    }
}
