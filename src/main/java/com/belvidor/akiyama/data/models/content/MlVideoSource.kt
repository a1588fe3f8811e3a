/*
 * Holds one server's stream URL and type, with optional headers and subtitles.
 */
package com.belvidor.akiyama.data.models.content

data class MlVideoSource(
    val server: String,
    val url: String,
    val type: String,
    val headers: Map<String, String>? = null,
    val subtitles: List<MlSubtitle>? = null
)
