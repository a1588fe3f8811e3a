/*
 * Holds optional intro and outro integer lists; either may be absent.
 */
package com.belvidor.akiyama.data.models.content

data class MlSkipData(
    val intro: List<Int>? = null,
    val outro: List<Int>? = null
)
