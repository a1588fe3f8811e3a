/*
 * One chapter entry: title, link and date, all non-null strings.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3ChapterItem(
    val title: String,
    val link: String,
    val date: String
)
