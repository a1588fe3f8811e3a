/*
 * Selection callback that discards its episode, selection flag and rating; EpisodeListBuilder uses
 * it.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.Episode

object IgnoreEpisodeSelectionAction : (Episode, Boolean, Int) -> Unit {
    override fun invoke(episode: Episode, isSelected: Boolean, rating: Int) {
        // no-op
    }
}
