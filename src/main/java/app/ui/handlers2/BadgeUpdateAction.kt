/*
 * Turns one observed value into screen state for the fragment given at construction, and kind
 * chooses both the screen and how the value is read. Kind 0 reads the value as a selection count
 * and swaps the Downloads toolbar between the selection bar and the search, filter and folder
 * controls. Any other kind reads the value as a nullable unread count for the Home badge. The
 * fragment and the value are cast according to kind, so a mismatched pair fails with a
 * ClassCastException on the first call.
 */
package app.ui.handlers2

import android.view.View
import androidx.fragment.app.Fragment
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment

/**
 * Callbacks that move an observed value into views.
 *
 * kind 0 -> Downloads screen: shows the selection bar with the selected count, or the
 *           regular views when nothing is selected
 * otherwise -> Home screen: shows the count badge
 */
class BadgeUpdateAction(
    val kind     : Int,
    val fragment : Fragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Any Number is accepted and truncated by toInt, so 2.7 shows as 2, while a null
                // value fails this cast.
                val count   = (value as Number).toInt()
                val dlFrag  = fragment as DownloadsFragment
                // A count of zero or below takes the else branch and restores the regular views,
                // and every access uses !!, so this needs the view binding to be set.
                if (count > 0) {
                    dlFrag.binding!!.selectionBar.visibility       = View.VISIBLE
                    dlFrag.binding!!.selectionCountText.text       = dlFrag.getString(R.string.selected_count_format, count)
                    dlFrag.binding!!.searchLayout.visibility       = View.GONE
                    dlFrag.binding!!.filterGroup.visibility        = View.GONE
                    dlFrag.binding!!.folderButton.visibility       = View.GONE
                } else {
                    dlFrag.binding!!.selectionBar.visibility       = View.GONE
                    dlFrag.binding!!.searchLayout.visibility       = View.VISIBLE
                    dlFrag.binding!!.filterGroup.visibility        = View.VISIBLE
                    dlFrag.binding!!.folderButton.visibility       = View.VISIBLE
                }
            }
            else -> {
                val unreadCount = value as Int?
                val homeFragment = fragment as HomeFragment
                val binding = homeFragment.binding
                // While the binding is null the update is skipped, unlike kind 0, and a null count
                // hides the badge.
                if (binding != null) {
                    val badge = binding.badgeText
                    if (unreadCount != null && unreadCount > 0) {
                        badge.visibility = View.VISIBLE
                        // The text is capped, so 150 shows "99+" and 42 shows "42".
                        badge.text = if (unreadCount > 99) "99+" else unreadCount.toString()
                    } else {
                        badge.visibility = View.GONE
                    }
                }
            }
        }
    }
}
