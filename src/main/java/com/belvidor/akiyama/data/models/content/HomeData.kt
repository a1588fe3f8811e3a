/*
 * Bundles anime lists, recent episodes and sections; every field defaults to null, so each may be
 * absent.
 */
package com.belvidor.akiyama.data.models.content

data class HomeData(
    val popular: List<Anime>? = null,
    val carousel: List<Anime>? = null,
    val recent: List<Episode>? = null,
    val movies: List<Anime>? = null,
    val animes: List<Anime>? = null,
    val sections: List<HindiSection>? = null
)
