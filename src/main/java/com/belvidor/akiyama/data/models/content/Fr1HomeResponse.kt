/*
 * Five lists of Fr1AnimeItem; each defaults to empty, so an omitted section yields no items rather
 * than null.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1HomeResponse(
    val carousel: List<Fr1AnimeItem> = emptyList(),
    val recent: List<Fr1AnimeItem> = emptyList(),
    val animes: List<Fr1AnimeItem> = emptyList(),
    val popular: List<Fr1AnimeItem> = emptyList(),
    val movies: List<Fr1AnimeItem> = emptyList(),
)
