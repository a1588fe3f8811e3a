package app.ui.settings

import android.content.Intent
import app.tv.home.MoreFragment2
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

/**
 * Settings row of a menu. The one caller, kind 2, is the TV "more" tab, whose row opens
 * TvSettingsActivity.
 */
class SettingsMenuLambda(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as MoreFragment2
        fragment.startActivity(Intent(fragment.requireContext(), TvSettingsActivity::class.java))
    }
}
