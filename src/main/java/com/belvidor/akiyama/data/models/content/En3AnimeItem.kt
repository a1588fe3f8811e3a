/*
 * Holds a title as listed; type, episode and rank default to null.
 */
package com.belvidor.akiyama.data.models.content

data class En3AnimeItem(
    val id: String,
    val title: String,
    val image: String,
    val type: String? = null,
    val episode: String? = null,
    val rank: String? = null,
)
