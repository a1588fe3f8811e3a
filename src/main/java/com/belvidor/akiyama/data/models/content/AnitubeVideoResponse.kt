/*
 * Pairs video servers with untyped subtitle entries; both lists default to empty.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeVideoResponse(
    val servers: List<AnitubeVideoServer> = emptyList(),
    val subtitles: List<Any> = emptyList()
)
