/*
 * Summary of one anime, used in each Fr1HomeResponse list; sub and dub counts may be null.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1AnimeItem(
    val id: String,
    val title: String,
    val image: String,
    val type: String? = null,
    val episode: String? = null,
    val episodesSub: Int? = null,
    val episodesDub: Int? = null,
)
