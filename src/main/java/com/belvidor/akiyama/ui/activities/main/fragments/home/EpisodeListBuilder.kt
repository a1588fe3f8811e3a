/*
 * Converts each new content list into Episode models and shows them in the home screen's episode
 * grid through an EpisodeAdapter in home mode.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import app.adapters.EpisodeAdapter

class EpisodeListBuilder(val fragment: HomeFragment) : (List<MainScreenContent>) -> Unit {

    override fun invoke(episodesGlobal: List<MainScreenContent>) {
        val binding = fragment.binding

        with(binding) {
            if (this != null && episodesGlobal.isNotEmpty()) {
                val episodes = episodesGlobal.map {
                    // The episode label falls back to the title, e.g. content with a null episode
                    // and the title "Pilot" gets the episode "Pilot".
                    Episode(
                        id = it.id,
                        episode = it.episode ?: it.title,
                        image = it.image,
                        title = it.title,
                        time = it.time
                    )
                }
                // Clicks go through EpisodeClickAction kind 0, which rebuilds episode-typed
                // content; selection and per-episode actions are ignored.
                episodeGrid.adapter =
                    EpisodeAdapter(
                        episodes, "", isHome = true,
                        onItemClick = EpisodeClickAction(0, fragment),
                        onSelectionChange = IgnoreEpisodeSelectionAction,
                        onEpisodeAction = IgnoreEpisodeAction,
                    )
            }
        }

    }

}
