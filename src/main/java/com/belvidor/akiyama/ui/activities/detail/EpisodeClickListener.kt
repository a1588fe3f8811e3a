/*
 * Opens the episode it was created with in the DetailActivity on every click, ignoring the clicked
 * view.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeClickListener(private val activity: DetailActivity, val episode: Episode) : View.OnClickListener {
    override fun onClick(it: View?) {
        activity.openEpisode(episode)
    }
}
