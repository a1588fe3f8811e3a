package com.belvidor.akiyama.ui.activities.detail

import java.util.Comparator

// Orders pairs by their second value, highest first
class PriorityPairComparator : Comparator<Pair<*, Int?>> {
    override fun compare(a: Pair<*, Int?>, b: Pair<*, Int?>): Int {
        // Swapped arguments give descending order, so null priorities come last.
        return compareValues(b.second, a.second)
    }
}
