package app.tv.home

import android.view.KeyEvent
import android.view.View
import com.belvidor.akiyama.R

/**
 * Keys of the favourites search field: up brings the nav bar back and focuses its favourites
 * button, left moves to the first status filter. Both keys are consumed.
 */
class ScheduleKeyListener(private val fragment: FavoritesFragment2) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                val activity = fragment.activity
                activity?.findViewById<View>(R.id.navBarContainer)?.animate()?.translationY(0f)?.setDuration(250)?.start()
                activity?.findViewById<View>(R.id.btnNavFavorites)?.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                fragment.binding?.rvFilters?.layoutManager?.findViewByPosition(0)?.requestFocus()
                true
            }
            else -> false
        }
    }
}
