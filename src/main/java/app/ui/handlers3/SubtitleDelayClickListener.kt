/*
 * Op 0 clears focus from the delay field, raises the subtitle delay by 250 and refreshes its text;
 * any other op dismisses the AlertDialog passed as receiver.
 */
package app.ui.handlers3

import android.app.AlertDialog
import android.view.View
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

class SubtitleDelayClickListener(
    val receiver: Any,
    val op: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (op) {
            0 -> {
                val act = receiver as SubtitleSettingsActivity
                act.binding.delayInput.clearFocus()
                act.subtitleDelay += 250L
                act.updateDelayText()
            }
            else -> {
                (receiver as AlertDialog).dismiss()
            }
        }
    }
}
