/*
 * Search result entry; status and type default to empty strings when omitted.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3SearchItem(
    val title: String,
    val cover: String,
    val link: String,
    val status: String = "",
    val type: String = ""
)
