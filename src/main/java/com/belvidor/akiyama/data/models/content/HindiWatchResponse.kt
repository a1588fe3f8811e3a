/*
 * Holds one watch result; the server list is required, while episode, title, subtitles and
 * episodes may be null.
 */
package com.belvidor.akiyama.data.models.content

data class HindiWatchResponse(
    val id: String,
    val animeTitle: String,
    val episode: String? = null,
    val title: String? = null,
    val servers: List<HindiServer>,
    val subtitles: List<HindiSubtitle>? = null,
    val episodes: List<HindiEpisode>? = null
)
