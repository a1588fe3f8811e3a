/*
 * Holds optional intro and outro integer lists, each null by default.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1SkipData(
    val intro: List<Int>? = null,
    val outro: List<Int>? = null
)
