/*
 * Immutable record of one anime's details, nesting its episodes and related entries; only id,
 * title and image are required.
 */
package com.belvidor.akiyama.data.models.content

/**
 * totalEpisodes has its own default of 0 and is not computed from episodes, so the two can
 * disagree.
 */
data class Fr1AnimeDetails(
    val id: String,
    val title: String,
    val image: String,
    val banner: String? = null,
    val synopsis: String? = null,
    val genres: List<String> = emptyList(),
    val totalEpisodes: Int = 0,
    val episodes: List<Fr1EpisodeDetail> = emptyList(),
    val relations: List<Fr1RelationItem> = emptyList(),
    val dateAired: String? = null,
    val studios: String? = null,
    val rating: String? = null,
    val malScore: String? = null,
    val status: String? = null,
)
