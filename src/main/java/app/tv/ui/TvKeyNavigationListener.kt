package app.tv.ui

import android.view.KeyEvent
import android.view.View
import app.tv.home.FavoritesFragment2
import com.belvidor.akiyama.R

/**
 * Kind 1: up from the favourites refresh button brings the nav bar back and focuses its favourites
 * button; the key is consumed.
 */
class TvKeyNavigationListener(private val target: Any, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (kind) {
            1 -> {
                val fragment = target as FavoritesFragment2
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val activity = fragment.activity
                    activity?.findViewById<View>(R.id.navBarContainer)?.animate()?.translationY(0f)?.setDuration(250)?.start()
                    activity?.findViewById<View>(R.id.btnNavFavorites)?.requestFocus()
                    return true
                }
            }
        }
        return false
    }
}
