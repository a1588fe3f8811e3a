/*
 * Immutable per-title record pairing an episode count with a total size and a manga flag.
 */
package com.belvidor.akiyama.data.persistence.entities

data class AnimeDownloadSummary(
    val animeId: String,
    val animeTitle: String,
    val image: String?,
    val episodeCount: Int,
    val totalSize: Long,
    val isManga: Boolean = false
)
