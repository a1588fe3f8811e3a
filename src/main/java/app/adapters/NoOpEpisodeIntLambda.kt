/*
 * Callback taking an Episode and an Int, ignoring both.
 */
package app.adapters

import com.belvidor.akiyama.data.models.content.Episode

internal object NoOpEpisodeIntLambda : Function2<Episode, Int, Unit> {
    override fun invoke(p1: Episode, p2: Int) {}
}
