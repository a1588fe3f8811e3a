package app.schedule2

/**
 * A video URL found by VideoSnifferEs2, with the page to send as Referer when playing it.
 */
data class ResolvedLink(val url: String, val referer: String?)
