/*
 * Home content as five MlAnimeItem lists by section, each defaulting to empty rather than null.
 */
package com.belvidor.akiyama.data.models.content

data class MlHomeResponse(
    val carousel: List<MlAnimeItem> = emptyList(),
    val recent: List<MlAnimeItem> = emptyList(),
    val animes: List<MlAnimeItem> = emptyList(),
    val popular: List<MlAnimeItem> = emptyList(),
    val movies: List<MlAnimeItem> = emptyList()
)
