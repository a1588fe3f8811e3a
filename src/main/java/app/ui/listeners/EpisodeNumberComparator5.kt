package app.ui.listeners

import com.belvidor.akiyama.data.models.content.Episode

/**
 * Orders episodes by the digits in their episode label.
 */
class EpisodeNumberComparator5 : Comparator<Episode> {
    override fun compare(o1: Episode, o2: Episode): Int {
        // Non-digits are dropped ("Ep 12" gives 12); no digits or Int overflow count as 0.
        val episode1 = Regex("[^0-9]").replace(o1.episode, "").toIntOrNull() ?: 0
        val episode2 = Regex("[^0-9]").replace(o2.episode, "").toIntOrNull() ?: 0
        return compareValues(episode1, episode2)
    }
}
