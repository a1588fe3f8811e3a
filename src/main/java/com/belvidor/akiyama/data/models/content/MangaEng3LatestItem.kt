/*
 * Latest-update entry, shaped like the hot item plus a time string.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3LatestItem(
    val title: String,
    val chapter: String,
    val time: String,
    val cover: String,
    val link: String
)
