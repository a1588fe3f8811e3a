/*
 * A click handler with two jobs picked by mode. Mode 0 takes focus and the soft keyboard off the
 * subtitle delay field, lowers PlayerActivity.subtitleDelayMs by 250 ms and redraws through
 * updateSubtitleDelay. There is no lower bound, so 0 becomes -250. Any other mode hides the
 * binding view and shows the container, both cast to LinearLayout.
 */
package app.ui.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class DelayDecreaseClickListener(
    private val binding: Any,
    private val container: KeyEvent.Callback,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val binding = binding as ActivityPlayerMobileBinding
                val activity = container as PlayerActivity
                val subtitleDelayInput = binding.subtitleDelayInput
                subtitleDelayInput.clearFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(subtitleDelayInput.windowToken, 0)
                activity.subtitleDelayMs = activity.subtitleDelayMs - 250L
                activity.updateSubtitleDelay(binding)
            }
            else -> {
                (binding as LinearLayout).visibility = View.GONE
                (container as LinearLayout).visibility = View.VISIBLE
            }
        }
    }
}
