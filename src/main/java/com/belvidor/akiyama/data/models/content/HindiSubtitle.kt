/*
 * Subtitle entry pairing a label string with a src string, both required.
 */
package com.belvidor.akiyama.data.models.content

data class HindiSubtitle(
    val label: String,
    val src: String
)
