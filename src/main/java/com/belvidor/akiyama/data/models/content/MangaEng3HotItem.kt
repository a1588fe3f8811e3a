/*
 * Value holder for one hot-list entry; all four string fields are required.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3HotItem(
    val title: String,
    val chapter: String,
    val cover: String,
    val link: String
)
