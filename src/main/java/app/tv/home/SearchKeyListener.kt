package app.tv.home

import android.view.KeyEvent
import android.view.View

/**
 * Key listener of the next-page button: up returns to the results grid, left goes to the
 * previous-page button when it is shown.
 */
class SearchKeyListener(private val fragment: TvSearchFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> fragment.binding.rvSearchResults.requestFocus()
            KeyEvent.KEYCODE_DPAD_LEFT ->
                fragment.binding.btnPrevPage.visibility == View.VISIBLE && fragment.binding.btnPrevPage.requestFocus()
            else -> false
        }
    }
}
