/*
 * Minimal entry held in the recommendations list of MangaEng3InfoData.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3RecommendationItem(
    val title: String,
    val cover: String,
    val link: String
)
