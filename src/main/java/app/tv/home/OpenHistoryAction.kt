/*
 * Opens the TV history screen as a new activity started from the fragment's host activity.
 */
package app.tv.home

import android.content.Intent
import com.belvidor.akiyama.ui.tv.activities.TvHistoryActivity

class OpenHistoryAction(private val fragment: MoreFragment2) : Function0<Unit> {
    override fun invoke(): Unit {
        fragment.startActivity(Intent(fragment.requireActivity(), TvHistoryActivity::class.java))
    }
}
