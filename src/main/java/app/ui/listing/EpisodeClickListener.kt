/*
 * Forwards a click on an episode view to the adapter's episode click handler, using the episode
 * fixed when the listener is built.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeClickListener(
    private val adapter: EpisodeAdapter,
    private val episode: Episode
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onEpisodeClick(episode)
    }
}
