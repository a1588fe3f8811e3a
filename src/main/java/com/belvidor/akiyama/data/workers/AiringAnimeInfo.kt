/*
 * Holds one scheduled episode's airing time, number, media id, title and cover.
 */
package com.belvidor.akiyama.data.workers

data class AiringAnimeInfo(
    val airingAt: Long,
    val episode: Int,
    val mediaId: Int,
    val title: String,
    val coverImage: String
)
