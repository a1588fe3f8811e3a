/*
 * Orders pairs by their Int, highest first (1080 before 720); the String never affects the
 * ordering.
 */
package com.belvidor.akiyama.data.utils

class SelectBestValidVariantUrlComparator() : Comparator<Pair<Int, String>> {
    override fun compare(
        o1: Pair<Int, String>,
        o2: Pair<Int, String>,
    ): Int = compareValues(o2.first, o1.first)
}
