/*
 * Describes one playable source by name, URL, quality, language, type and whether it is M3U8.
 */
package com.belvidor.akiyama.data.models.content

data class AnitubeVideoServer(
    val name: String,
    val url: String,
    val quality: String,
    val isM3U8: Boolean,
    val language: String,
    val type: String
)
