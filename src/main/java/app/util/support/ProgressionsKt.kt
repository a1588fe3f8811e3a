/*
 * The remainders of start and end modulo the step's size give how far end overshoots the last
 * reachable value. For example, start 0, end 10 and step 3 give 9, and start 10, end 0 and step -3
 * give 1.
 */
package app.util.support

// Last element of the progression from start toward end with the given step.
public fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    if (step > 0) {
        // An empty or single-point range returns end unchanged.
        if (start >= end) return end

        val endRem: Int = end % step
        // Shifts negative remainders into the range 0 to step-1, so -7 % 3 = -1 becomes 2.
        val endMod: Int = if (endRem < 0) endRem + step else endRem
        val startRem: Int = start % step
        val diff: Int = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
        return end - (if (diff < 0) diff + step else diff)
    } else if (step < 0) {
        if (start <= end) return end

        val absStep: Int = -step
        val startRem: Int = start % absStep
        val startMod: Int = if (startRem < 0) startRem + absStep else startRem
        val endRem: Int = end % absStep
        val diff: Int = (startMod - (if (endRem < 0) endRem + absStep else endRem)) % absStep
        return end + (if (diff < 0) diff + absStep else diff)
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}
