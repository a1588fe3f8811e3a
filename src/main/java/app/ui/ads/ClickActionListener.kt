/*
 * Click listener whose kind chooses the action: kind 0 asks the ad screen to verify the ad, and
 * any other kind opens LoginActivity from MoreFragment. target must be the matching type, or the
 * cast throws.
 */
package app.ui.ads

import android.content.Intent
import android.view.View
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment

class ClickActionListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AdVisualizerActivity).verifyAd()
            else -> {
                (target as MoreFragment).startActivity(
                    Intent(target.requireContext(), LoginActivity::class.java),
                )
            }
        }
    }
}
