package app.ui.listeners

/**
 * Start and end times, with the text shown between them. [id] tells cues apart by their range.
 */
data class SubtitleCue(val startMs: Long, val endMs: Long, val text: String) {
    val id: String
        get() = "$startMs-$endMs"
}
