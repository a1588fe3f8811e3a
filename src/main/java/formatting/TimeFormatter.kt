package formatting

import androidx.media3.common.util.Util
import java.lang.StringBuilder
import java.util.Formatter

/**
 * Formats a position in ms as the time bar shows it, e.g. 83000 gives "1:23".
 */
object TimeFormatter {
    @androidx.annotation.OptIn(markerClass = [androidx.media3.common.util.UnstableApi::class])
    fun formatTime(builder: StringBuilder, formatter: Formatter, positionMs: Long): String =
        Util.getStringForTime(builder, formatter, positionMs)
}
