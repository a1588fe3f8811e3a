/*
 * A deferred action that opens server selection for its episode on the detail activity.
 */
package com.belvidor.akiyama.ui.activities.detail

class PlayEpisodeAction(val activity: DetailActivity, val episode: com.belvidor.akiyama.data.models.content.Episode) : () -> Unit {
    override fun invoke() {
        activity.showServerSelection(episode)
    }
}
