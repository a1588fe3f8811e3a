/*
 * One episode entry, numbered by an Int, whose image may be null.
 */
package com.belvidor.akiyama.data.models.content

data class MlEpisodeDetail(
    val id: String,
    val episode: Int,
    val title: String,
    val image: String? = null
)
