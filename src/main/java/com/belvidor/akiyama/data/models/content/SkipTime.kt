package com.belvidor.akiyama.data.models.content

/**
 * Only holds the two bounds; nothing here checks that start comes before end.
 */
data class SkipTime(
    val start: Int,
    val end: Int
)
