/*
 * One source by server, url and type, plus optional headers map and Fr1Subtitle list.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1VideoSource(
    val server: String,
    val url: String,
    val type: String,
    val headers: Map<String, String>? = null,
    val subtitles: List<Fr1Subtitle>? = null
)
