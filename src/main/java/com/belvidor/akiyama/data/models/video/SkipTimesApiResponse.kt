package com.belvidor.akiyama.data.models.video

/**
 * Skip ranges in seconds, as the skip-times endpoint returns them.
 */
data class SkipTimesApiResponse(
    val success: Boolean,
    val data: Data? = null
) {
    data class Data(val intro: Range? = null, val outro: Range? = null)

    data class Range(val start: Double, val end: Double)
}
