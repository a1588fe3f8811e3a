/*
 * Full details for one anime, including its episode entries; only genres and episodes have
 * defaults, both empty lists, so every other field must be supplied.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeDetailsResponse(
    val id: String,
    val title: String,
    val description: String,
    val genres: List<String> = emptyList(),
    val year: String,
    val type: String,
    val status: String,
    val image: String,
    val cover: String,
    val totalEpisodes: Int,
    val episodes: List<AnitubeEpisodeDetail> = emptyList()
)
