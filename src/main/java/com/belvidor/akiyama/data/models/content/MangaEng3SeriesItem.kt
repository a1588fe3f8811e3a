/*
 * Series entry; chapter defaults to an empty string when omitted.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3SeriesItem(
    val title: String,
    val cover: String,
    val link: String,
    val chapter: String = ""
)
