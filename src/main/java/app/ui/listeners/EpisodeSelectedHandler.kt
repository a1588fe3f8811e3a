/*
 * Callback that, by action code, either starts playback of the Episode it receives or stores a new
 * list on the favorites screen. The argument and target must match the types each branch casts to,
 * or the call throws.
 */
package app.ui.listeners

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class EpisodeSelectedHandler(val target: Any, val action: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (action) {
            0 -> { // PlayerActivity - Play Episode
                val episode = p1 as Episode
                val activity = target as PlayerActivity
                activity.pendingPlay = true
                activity.setLoading(true)
                activity.playEpisode(episode)
            }
            else -> { // FavoritesFragment - Update Entries
                // the element type is the one FavoritesFragment.allItems declares
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Nothing>
                val f = target as FavoritesFragment
                // The list is assigned before refreshList, which then redraws from it.
                f.allItems = list
                f.refreshList()
            }
        }
    }
}
