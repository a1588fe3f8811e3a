/*
 * Orders items by first asking a DownloadedEpisodeComparator and, only when it reports a tie,
 * treating both items as Server. On a tie, a server whose title or URL contains "zilla" in any
 * case sorts ahead of one without it.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodeComparator
import java.util.Comparator

class ServerComparator<T : Any>(private val comparator: DownloadedEpisodeComparator) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val diff = comparator.compare(o1, o2)
        if (diff != 0) {
            return diff
        }

        // Reached only on a tie. An item that is not a Server throws ClassCastException here.
        // Example: first is "Alpha", second is "Vidzilla", so compareValues(true, false) gives 1
        // and "Alpha" sorts after.
        val second = o2 as Server
        val first = o1 as Server
        // Servidores "zilla" primero (orden descendente)
        return compareValues(
                second.title?.contains("zilla", ignoreCase = true) == true || second.url.contains(
                        "zilla",
                        ignoreCase = true
                ),
                first.title?.contains("zilla", ignoreCase = true) == true || first.url.contains(
                        "zilla",
                        ignoreCase = true
                )
        )
    }
}
