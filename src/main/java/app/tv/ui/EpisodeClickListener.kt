/*
 * Forwards a clicked episode to the details activity, which opens server selection for it.
 */
package app.tv.ui

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class EpisodeClickListener(
    private val activity: TvDetailsActivity
) : (Episode) -> Unit {

    override fun invoke(episode: Episode) {
        activity.showServerSelection(episode)
    }
}
