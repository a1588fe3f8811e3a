package com.belvidor.akiyama.data.models.video

/**
 * intro and outro are null when the response carries no skip range. headers is null when no extra
 * request headers come with the url. useWebView marks a url that only plays inside a web page.
 */
data class VideoResponse(
    val url: String,
    val isWorkingUrl: Boolean = false,
    val isM3U8: Boolean = false,
    val headers: Map<String, String>? = null,
    val intro: SkipTimes? = null,
    val outro: SkipTimes? = null,
    val subtitles: List<Subtitle>? = null,
    val useWebView: Boolean = false
)
