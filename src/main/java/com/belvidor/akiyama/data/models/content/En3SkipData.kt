package com.belvidor.akiyama.data.models.content

/**
 * Represents the opening and ending timings (intro/outro).
 */
data class En3SkipData(
    val intro: List<Int>? = null,
    val outro: List<Int>? = null
)
