/*
 * Episode record with number, title and url; image optional, isFiller defaults false.
 */
package com.belvidor.akiyama.data.models.content

data class HindiEpisode(
    val number: Int,
    val title: String,
    val url: String,
    val image: String? = null,
    val isFiller: Boolean = false
)
