/*
 * Bundles one title's details, recommendations and chapters; only title and cover are required,
 * and the rest default to empty rather than null.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3InfoData(
    val title: String,
    val cover: String,
    val author: String = "",
    val genres: List<String> = emptyList(),
    val type: String = "",
    val status: String = "",
    val released: String = "",
    val synopsis: String = "",
    val recommendations: List<MangaEng3RecommendationItem> = emptyList(),
    val chapters: List<MangaEng3ChapterItem> = emptyList()
)
