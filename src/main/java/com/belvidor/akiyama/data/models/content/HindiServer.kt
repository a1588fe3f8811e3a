/*
 * Server entry with name and url; language and tip optional, isM3U8 false by default.
 */
package com.belvidor.akiyama.data.models.content

data class HindiServer(
    val name: String,
    val url: String,
    val language: String? = null,
    val tip: String? = null,
    val isM3U8: Boolean = false
)
