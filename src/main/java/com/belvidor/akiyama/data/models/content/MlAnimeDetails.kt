/*
 * Immutable detail record for one anime with its episodes and relations; only id, title and image
 * are required, and totalEpisodes is stored separately, not counted from episodes.
 */
package com.belvidor.akiyama.data.models.content

data class MlAnimeDetails(
    val id: String,
    val title: String,
    val image: String,
    val synopsis: String? = null,
    val genres: List<String> = emptyList(),
    val totalEpisodes: Int = 0,
    val episodes: List<MlEpisodeDetail> = emptyList(),
    val relations: List<MlRelationItem> = emptyList(),
    val dateAired: String? = null,
    val studios: String? = null,
    val rating: String? = null,
    val malScore: String? = null,
    val status: String? = null
)
