/*
 * Subtitle entry with required file, label and kind strings, none nullable.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1Subtitle(
    val file: String,
    val label: String,
    val kind: String
)
