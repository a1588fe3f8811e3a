/*
 * Applies the typed subtitle delay when the field loses focus, parsing it through PlayerActivity
 * and then redrawing. Gaining focus changes nothing.
 */
package app.ui.listeners

import android.view.View
import com.belvidor.akiyama.databinding.ActivityPlayerMobileBinding
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class SubtitleDelayFocusListener(
    private val binding: ActivityPlayerMobileBinding,
    private val activity: PlayerActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.subtitleDelayMs = activity.parseSubtitleDelay(binding.subtitleDelayInput.text.toString())
            activity.updateSubtitleDelay(binding)
        }
    }
}
