/*
 * Handles a click according to action: 0 retries playback on a PlayerActivity, and any other value
 * opens the history screen from a MoreFragment. The target must be of the matching kind, or the
 * cast fails.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.history.HistoryActivity
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ActionClickListener3(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = target as PlayerActivity
                // Playback is retried only when a source URL is stored. Loading is turned on
                // before that URL is replayed, and with no stored URL a short toast is shown
                // instead.
                if (activity.lastSourceUrl != null) {
                    activity.setLoading(true)
                    activity.playSource(activity.lastSourceUrl!!)
                } else {
                    Toast.makeText(
                        activity, activity.getString(R.string.vpn_restart_needed), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                val fragment = target as MoreFragment
                fragment.startActivity(Intent(fragment.requireContext(), HistoryActivity::class.java))
            }
        }
    }
}
