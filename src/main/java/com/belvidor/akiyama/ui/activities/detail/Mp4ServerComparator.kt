/*
 * Orders servers by the Zilla ranking first. On a tie, servers whose title or URL contains "mp4",
 * ignoring case, come ahead of the others.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Server
import java.util.Comparator

class Mp4ServerComparator(
    private val zillaComparator: ZillaServerComparator,
) : Comparator<Server> {
    override fun compare(a: Server, b: Server): Int {
        val zillaCompare = zillaComparator.compare(a, b)
        if (zillaCompare != 0) return zillaCompare

        val aIsMp4 =
            a.title?.contains("mp4", true) == true || a.url?.contains("mp4", true) == true
        val bIsMp4 =
            b.title?.contains("mp4", true) == true || b.url?.contains("mp4", true) == true
        // The arguments are swapped so that true ranks above false: an MP4 server compared with a
        // non-MP4 server gets -1.
        return compareValues(bIsMp4, aIsMp4)
    }
}
