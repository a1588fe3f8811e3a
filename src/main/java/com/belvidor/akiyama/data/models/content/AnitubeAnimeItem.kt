/*
 * One listed anime entry, where episode and dublado stay null unless supplied.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeAnimeItem(
    val id: String,
    val title: String,
    val image: String,
    val type: String,
    val episode: String? = null,
    val dublado: Boolean? = null,
)
