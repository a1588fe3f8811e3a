/*
 * Routes a click to one of five targets by action code, casting target to the type that code
 * expects, so a mismatched pair throws ClassCastException on click. Codes 0 to 3 name activities,
 * and any other value falls to the search-fragment branch. The listener keeps no state beyond its
 * two fields.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import app.tv.home.TvSearchFragment
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // PlayerActivity - Episode List
                val activity = target as PlayerActivity
                val list = activity.episodes
                // The drawer stays shut while the episode list is null or empty or while
                // isCasting() reports true.
                if (list.isNullOrEmpty() || activity.isCasting()) return

                val drawer = activity.binding.drawerLayout
                val listView = activity.binding.rvEpisodesDrawer
                val filterInput = activity.binding.tvCurrentRange
                val groupHeader = activity.binding.rangeSelectorContainer

                // Resetting before the refresh makes the drawer open on range 0 every time,
                // whatever range was shown last.
                activity.selectedRangeIndex = 0
                activity.refreshEpisodeRange()

                // A new ActionClickListener2 is set on each open and replaces any earlier one on
                // the header.
                groupHeader.setOnClickListener(ActionClickListener2(0, activity, groupHeader))

                drawer.openDrawer(GravityCompat.END)
            }
            1 -> { // SettingsActivity - Subtitle Settings
                val t = target as SettingsActivity
                val i = Intent(t, SubtitleSettingsActivity::class.java)
                t.startActivity(i)
            }
            2 -> { // DetailActivity
                val activity = target as DetailActivity
                activity.binding.rootConstraint.visibility = View.GONE
            }
            3 -> { // MangaReaderActivity
                val activity = target as MangaReaderActivity
                activity.setReadMode(1)
            }
            else -> { // TvSearchFragment - Previous Page
                val fragment = target as TvSearchFragment
                // On page 3 this loads page 2. On page 1 previous is 0, so nothing happens and no
                // placeholders appear.
                val previous = fragment.searchViewModel.page - 1
                if (previous < 1) return
                fragment.showLoadingPlaceholders()
                fragment.searchViewModel.loadDiscoveryPage(previous)
            }
        }
    }
}
