/*
 * Holds one episode's id, number, title and image, with isFiller defaulting to false.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeEpisodeDetail(
    val id: String,
    val number: Int,
    val title: String,
    val image: String,
    val isFiller: Boolean = false
)
