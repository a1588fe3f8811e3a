/*
 * Applies a typed subtitle delay when the field's editor action fires. It takes focus and the
 * keyboard off the field, parses the text through PlayerActivity.parseSubtitleDelay and redraws
 * with updateSubtitleDelay.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class SubtitleDelayEditorListener(
    private val binding: ActivityPlayerMobileBinding,
    private val activity: PlayerActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Accepts the IME Done action or an Enter key-down. Anything else returns false
        // so default handling continues.
        if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_DOWN)) {
            return false
        }

        binding.subtitleDelayInput.clearFocus()
        val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.subtitleDelayInput.windowToken, 0)
        // Parsing is left to the activity, and whatever it returns becomes subtitleDelayMs.
        activity.subtitleDelayMs = activity.parseSubtitleDelay(binding.subtitleDelayInput.text.toString())
        activity.updateSubtitleDelay(binding)
        // Returning true marks the action as handled.
        return true
    }
}
