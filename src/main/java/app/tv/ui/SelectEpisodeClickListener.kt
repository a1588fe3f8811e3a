package app.tv.ui

import android.view.View
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

/**
 * A range tag: shows the episodes from its 0-based start index.
 */
class SelectEpisodeClickListener(
    private val start: Int,
    private val activity: TvDetailsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.focusedEpisodeIndex = start
        activity.updateEpisodeHighlight()
        activity.loadEpisodes(false)
    }
}
