/*
 * Holds an optional anime name plus three episode-number lists, each defaulting to empty when not
 * passed.
 */
package com.belvidor.akiyama.data.models.fillers

data class FillerResponse(
    val animeName: String? = null,
    val fillerEpisodes: List<Int> = emptyList(),
    val mixedEpisodes: List<Int> = emptyList(),
    val canonEpisodes: List<Int> = emptyList()
)
