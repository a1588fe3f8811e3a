/*
 * One episode number tied to an anime id string, with id defaulting to 0.
 */
package com.belvidor.akiyama.data.models.fillers

data class FillerEpisode(
    val id: Int = 0,
    val animeId: String,
    val episodeNumber: Int
)
