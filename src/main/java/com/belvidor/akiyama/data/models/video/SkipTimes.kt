package com.belvidor.akiyama.data.models.video

/**
 * Only holds the two bounds; nothing here checks that start comes before end.
 */
data class SkipTimes(
    val start: Long,
    val end: Long
)
