/*
 * Predicate that accepts cues starting in the half-open window startMs to endMs, end excluded.
 */
package app.ui.listeners

class CueWindowFilter(
    private val startMs: Long,
    private val endMs: Long
) : (SubtitleCue) -> Boolean {
    override fun invoke(cue: SubtitleCue): Boolean = cue.startMs in startMs until endMs
}
