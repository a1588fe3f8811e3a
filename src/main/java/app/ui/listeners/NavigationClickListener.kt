package app.ui.listeners

import android.content.Intent
import android.view.View

import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.plugins.PluginsActivity

/**
 * Action 0 opens player panel 3, action 1 starts PluginsActivity, and any other action stood for
 * a media3 controller layout click.
 */
class NavigationClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as PlayerActivity).openPanel(3)

            1 -> {
                val fragment = target as MoreFragment
                fragment.startActivity(Intent(fragment.requireContext(), PluginsActivity::class.java))
            }

            else -> {
                // Stood for media3's PlayerControlViewLayoutManager click handler, which media3
                // keeps package-private.
                throw UnsupportedOperationException("media3 PlayerControlViewLayoutManager is package-private")
            }
        }
    }
}
