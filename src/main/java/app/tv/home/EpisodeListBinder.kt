/*
 * Fills the home screen's episode row: each call puts a fresh horizontal layout manager and a new
 * EpisodeAdapter2 on rvEpisodes, built from the given episodes. A click hands the tapped content
 * back to fragment.openContent.
 */
package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listing.EpisodeAdapter2
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType

class EpisodeListBinder(private val fragment: HomeTvFragment) : (List<Episode>) -> Unit {
    override fun invoke(episodes: List<Episode>) {
        fragment.binding!!.rvEpisodes.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The adapter shows home contents, so each episode is passed on as episode content.
            adapter = EpisodeAdapter2(
                items = episodes.map {
                    // Only the id, title, image and episode are copied over; the type marks the
                    // card as an episode.
                    MainScreenContent(id = it.id, title = it.title, image = it.image, episode = it.episode,
                        type = MainScreenContentType.Episode)
                },
                onItemClick = { content -> fragment.openContent(fragment, content) }
            )
        }
    }
}
