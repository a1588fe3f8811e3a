/*
 * Named section pairing a title string with a list of Anime items.
 */
package com.belvidor.akiyama.data.models.content

data class HindiSection(
    val title: String,
    val items: List<Anime>
)
