/*
 * Groups anime items into four named home sections, each list defaulting to empty when not
 * supplied.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeHomeResponse(
    val sliders: List<AnitubeAnimeItem> = emptyList(),
    val recent: List<AnitubeAnimeItem> = emptyList(),
    val popular: List<AnitubeAnimeItem> = emptyList(),
    val movies: List<AnitubeAnimeItem> = emptyList()
)
