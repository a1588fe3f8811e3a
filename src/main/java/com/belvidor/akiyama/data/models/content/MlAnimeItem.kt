/*
 * Short anime summary; type and episode are optional text, null when absent.
 */
package com.belvidor.akiyama.data.models.content

data class MlAnimeItem(
    val id: String,
    val title: String,
    val image: String,
    val type: String? = null,
    val episode: String? = null
)
