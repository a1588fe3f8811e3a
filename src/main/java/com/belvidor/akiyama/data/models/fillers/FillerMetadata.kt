/*
 * Pairs an anime id with a flag that defaults to true when omitted.
 */
package com.belvidor.akiyama.data.models.fillers

data class FillerMetadata(
    val animeId: String,
    val isInitialized: Boolean = true
)
