package app.tv.home

import android.view.KeyEvent
import android.view.View

/**
 * Key listener of the previous-page button: up returns to the results grid, right goes to the
 * next-page button when it is shown.
 */
class SearchGridKeyListener(private val fragment: TvSearchFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> fragment.binding.rvSearchResults.requestFocus()
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                fragment.binding.btnNextPage.visibility == View.VISIBLE && fragment.binding.btnNextPage.requestFocus()
            else -> false
        }
    }
}
