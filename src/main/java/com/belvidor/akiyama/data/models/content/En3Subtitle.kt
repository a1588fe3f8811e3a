package com.belvidor.akiyama.data.models.content

/**
 * Represents a subtitle track.
 */
data class En3Subtitle(
    val file: String,
    val label: String,
    val kind: String
)
