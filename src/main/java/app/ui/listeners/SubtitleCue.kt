package app.ui.listeners

/**
 * Start and end times, with the text shown between them.
 */
internal data class SubtitleCue(val startMs: Long, val endMs: Long, val text: String)
