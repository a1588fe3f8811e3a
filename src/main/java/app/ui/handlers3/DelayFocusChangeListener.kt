package app.ui.handlers3

import android.view.View
import android.widget.EditText
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * Leaving the delay field reads the typed delay and rewrites it in its canonical form.
 */
class DelayFocusChangeListener(private val activity: SubtitleSettingsActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.subtitleDelay = activity.parseDelay((v as EditText).text.toString())
            activity.updateDelayText()
        }
    }
}
