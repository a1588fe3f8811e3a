package app.schedule2

/**
 * A video URL found by VideoSnifferEs2, with the page to send as Referer when playing it and the
 * user agent the sniffer's WebView loaded that page with (VideoSniffer's desktop user agent).
 */
data class ResolvedLink(
    val url: String,
    val referer: String?,
    val userAgent: String = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
)
