/*
 * Matches "zilla" without regard to case, and a null title or URL counts as no match.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Server
import java.util.Comparator

// Servers whose title or URL mentions "zilla" come first
class ZillaServerComparator : Comparator<Server> {
    override fun compare(a: Server, b: Server): Int {
        val aZila =
            a.title?.contains("zilla", true) == true || a.url?.contains("zilla", true) == true
        val bZila =
            b.title?.contains("zilla", true) == true || b.url?.contains("zilla", true) == true
        // The arguments are swapped so that a match ranks first. Servers with the same match
        // status return 0, so a stable sort keeps their input order.
        return compareValues(bZila, aZila)
    }
}
