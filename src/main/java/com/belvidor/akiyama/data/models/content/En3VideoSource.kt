package com.belvidor.akiyama.data.models.content

/**
 * Represents a video source with its type, server and potential subtitles.
 */
data class En3VideoSource(
    val server: String,
    val url: String,
    val type: String,
    val headers: Map<String, String>? = null,
    val subtitles: List<En3Subtitle>? = null
)
