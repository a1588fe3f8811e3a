package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.fragment.app.Fragment
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import app.tv.home.HomeTvFragment

/**
 * Handles two kinds of actions:
 * - kind 0: episode click on the home screen, opened as episode content
 * - other kinds: content click on the TV home screen
 */
class EpisodeClickAction(private val kind: Int, private val owner: Fragment) : (Any?) -> Unit {
    /**
     * The types of arg and owner must match kind; a mismatch makes the cast throw.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val item = arg as Episode
                // Typed as Episode so the target screen treats the content as an episode.
                val content = MainScreenContent(
                    item.id,
                    title = item.title ?: "",
                    image = item.image,
                    episode = item.episode.toString(),
                    type = MainScreenContentType.Episode
                )
                (owner as HomeFragment).onContentClicked(content)
            }
            else -> {
                // Every kind other than 0 expects MainScreenContent and a HomeTvFragment owner.
                val content = arg as MainScreenContent
                (owner as HomeTvFragment).run { openContent(this, content) }
            }
        }
    }
}
