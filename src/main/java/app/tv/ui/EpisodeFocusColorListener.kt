package app.tv.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

/**
 * A range tag: dark text on its focused background, and the selected range keeps its mark when
 * focus leaves.
 */
class EpisodeFocusColorListener(
    private val start: Int,
    private val activity: TvDetailsActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val tag = v as TextView
        if (hasFocus) {
            tag.setTextColor(Color.BLACK)
        } else if (start != activity.focusedEpisodeIndex) {
            tag.setTextColor(Color.WHITE)
        } else {
            activity.updateEpisodeHighlight()
        }
    }
}
