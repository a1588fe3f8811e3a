package app.tv.home

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * The keyboard's search action or a hardware Enter runs the typed query at once, without waiting
 * for the typing delay.
 */
class SearchEditorActionListener(private val fragment: TvSearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.handler.removeCallbacks(fragment.delayedRunnable)
            fragment.submitQuery()
            true
        } else false
    }
}
