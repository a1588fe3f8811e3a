/*
 * Immutable record of one downloaded episode: where it came from, request headers and subtitles
 * kept as JSON strings, pause state, byte progress and intro or outro markers.
 */
package com.belvidor.akiyama.data.persistence.entities

data class DownloadedEpisodeEntity(
    val episodeId: String,
    val animeId: String,
    val animeTitle: String,
    val episodeNumber: String,
    val episodeTitle: String?,
    val image: String?,
    val videoUrl: String,
    val sourceUrl: String = "",
    val headersJson: String? = null,
    val isPaused: Boolean = false,
    val progress: Int = 0,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val subtitlesJson: String? = null,
    val introStart: Long = -1L,
    val introEnd: Long = -1L,
    val outroStart: Long = -1L,
    val outroEnd: Long = -1L,
    val isManga: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
