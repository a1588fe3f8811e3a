package app.tv.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listing.EpisodeAdapter2
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.activities.main.fragments.home.ContentClickAction

class EpisodeListBinder(private val fragment: HomeTvFragment) : (List<Episode>) -> Unit {
    override fun invoke(episodes: List<Episode>) {
        // Each call installs a new horizontal layout manager and adapter. binding!! throws if the
        // view is already gone.
        fragment.binding!!.rvEpisodes.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = EpisodeAdapter2(
                episodes = episodes,
                onClick = ContentClickAction(1, fragment)
            )
        }
    }
}
