package app.ui.handlers3

import android.view.KeyEvent
import android.widget.TextView
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * The keyboard's done action reads the typed delay and rewrites the field in its canonical form.
 */
class DelayEditorActionListener(private val activity: SubtitleSettingsActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        activity.subtitleDelay = activity.parseDelay(v.text.toString())
        activity.updateDelayText()
        v.clearFocus()
        return true
    }
}
