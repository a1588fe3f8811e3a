/*
 * Groups item lists into five sections; each absent section defaults to an empty list.
 */
package com.belvidor.akiyama.data.models.content

data class En3HomeResponse(
    val carousel: List<En3AnimeItem> = emptyList(),
    val recent: List<En3AnimeItem> = emptyList(),
    val animes: List<En3AnimeItem> = emptyList(),
    val popular: List<En3AnimeItem> = emptyList(),
    val movies: List<En3AnimeItem> = emptyList(),
)
