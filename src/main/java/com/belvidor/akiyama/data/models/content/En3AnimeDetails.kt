/*
 * Holds one title's full details together with its episode and relation records; only id, title
 * and image are required, while the rest default to null, empty or zero.
 */
package com.belvidor.akiyama.data.models.content

data class En3AnimeDetails(
    val id: String,
    val title: String,
    val image: String,
    val synopsis: String? = null,
    val genres: List<String> = emptyList(),
    val totalEpisodes: Int = 0,
    val episodes: List<En3EpisodeDetail> = emptyList(),
    val relations: List<En3RelationItem> = emptyList(),
    val dateAired: String? = null,
    val studios: String? = null,
    val rating: String? = null,
    val malScore: String? = null,
    val status: String? = null,
)
