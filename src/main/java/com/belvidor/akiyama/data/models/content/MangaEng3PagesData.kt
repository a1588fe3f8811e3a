/*
 * Wraps a list of page strings, kept in the order given.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3PagesData(
    val pages: List<String>
)
