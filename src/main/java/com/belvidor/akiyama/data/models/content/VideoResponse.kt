package com.belvidor.akiyama.data.models.content

/**
 * intro and outro are null when the response carries no skip range. headers is null when no extra
 * request headers come with the url.
 */
data class VideoResponse(
    val url: String,
    val isM3u8: Boolean,
    val headers: Map<String, String>? = null,
    val intro: SkipTime? = null,
    val outro: SkipTime? = null
)
