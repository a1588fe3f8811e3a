/*
 * Four optional rating, HD image, duration and format values, each defaulting to null.
 */
package com.belvidor.akiyama.data.models.content

data class AnimeMetadata(
    val rating: String? = null,
    val imageHd: String? = null,
    val duration: String? = null,
    val format: String? = null,
)
