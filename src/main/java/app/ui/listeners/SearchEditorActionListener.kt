/*
 * Handles editor actions on a text field. A confirm action ends editing, hides the keyboard and
 * applies the typed subtitle delay, while any other action returns false so it is passed on.
 */
package app.ui.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Applies the text as activity.subtitleDelayMs when the user confirms from either the soft keyboard or
 * a hardware key.
 */
class SearchEditorActionListener(
    val editText: EditText,
    val activity: PlayerActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A hardware Enter sends both a down and an up event. Only the down event is handled, so
        // the value is applied once per press.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {

            editText.clearFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)

            activity.subtitleDelayMs = activity.parseSubtitleDelay(editText.text.toString())
            activity.updateDelayText()
            return true
        }
        return false
    }
}
