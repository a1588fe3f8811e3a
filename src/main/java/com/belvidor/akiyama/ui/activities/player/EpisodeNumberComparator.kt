package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.content.Episode

/**
 * Orders Episodes numerically by their label after stripping every non-digit
 * character; a label without a usable number counts as 0.
 */
internal class EpisodeNumberComparator : Comparator<Episode> {
    override fun compare(a: Episode, b: Episode): Int {
        // All digits are joined: "S2 E10" gives 210. No digits, or a value too large for Int,
        // gives 0.
        val na = "[^0-9]".toPattern().matcher(a.episode).replaceAll("").toIntOrNull() ?: 0
        val nb = "[^0-9]".toPattern().matcher(b.episode).replaceAll("").toIntOrNull() ?: 0
        return compareValues(na, nb)
    }
}
