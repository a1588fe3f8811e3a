/*
 * One episode record with an integer number and optional image.
 */
package com.belvidor.akiyama.data.models.content

data class En3EpisodeDetail(
    val id: String,
    val episode: Int,
    val title: String,
    val image: String? = null,
)
