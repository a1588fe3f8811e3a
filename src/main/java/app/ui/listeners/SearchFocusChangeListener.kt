/*
 * Whenever the field loses focus, applies its text as the subtitle delay and refreshes the delay
 * label. Gaining focus does nothing.
 */
package app.ui.listeners

import android.view.View
import android.widget.EditText

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class SearchFocusChangeListener(
    val editText: EditText,
    val activity: PlayerActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.subtitleDelayMs = activity.parseSubtitleDelay(editText.text.toString())
            activity.updateDelayText()
        }
    }
}
