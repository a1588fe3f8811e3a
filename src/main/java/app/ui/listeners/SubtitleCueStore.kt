/*
 * Keeps subtitle cues sorted by start time. addCues swaps out, under lock, any stored cues that
 * start inside the new batch's span.
 */
package app.ui.listeners

class SubtitleCueStore {
    val lock = Any()
    val cues = mutableListOf<SubtitleCue>()

    fun addCues(newCues: List<SubtitleCue>) {
        if (newCues.isEmpty()) return
        // For example, new cues covering 10000 to 15000 remove stored cues that start from 10000
        // through 14999.
        val minStart = newCues.minOf { it.startMs }
        val maxEnd = newCues.maxOf { it.endMs }
        synchronized(lock) {
            // Replace any cues previously stored for the covered time range
            cues.removeAll { it.startMs in minStart until maxEnd }
            cues.addAll(newCues)
            cues.sortBy { it.startMs }
        }
    }
}
