/*
 * One entry of Fr1AnimeDetails.episodes; the episode number is required, the image optional.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1EpisodeDetail(
    val id: String,
    val episode: Int,
    val title: String,
    val image: String? = null,
)
