/*
 * Holds one anime's display details; the score, duration and episode count are kept as text rather
 * than numbers.
 */
package com.belvidor.akiyama.data.models.content

/**
 * Every field has a default, so an instance can be built with no arguments, and format falls back
 * to TV.
 */
data class AnimeMasterInfo(
    val id: String = "",
    val romajiTitle: String = "",
    val englishTitle: String = "",
    val coverImageHd: String? = null,
    val bannerImage: String? = null,
    val averageScore: String? = null,
    val duration: String? = null,
    val format: String = "TV",
    val status: String = "",
    val episodes: String? = null,
    val genres: List<String> = emptyList(),
    val description: String = "",
    val studio: String? = null,
)
