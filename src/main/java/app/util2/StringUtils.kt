/*
 * Holds two small helpers: a null-aware comparison that orders null before any value, and a
 * routine that drains a Reader into a String in chunks of 8192 characters.
 */
package app.util2

import java.io.Reader
import java.io.StringWriter

object StringUtils {
    fun <T : Comparable<T>> compareNullable(value: T?, other: T?): Int {
        return when {
            // Checking identity first makes two nulls compare equal.
            value === other -> 0
            value == null -> -1
            other == null -> 1
            else -> value.compareTo(other)
        }
    }

    fun readToString(reader: Reader): String {
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var count = reader.read(buffer)
        // The loop ends when read returns -1 at end of stream; the reader is not closed here.
        while (count >= 0) {
            writer.write(buffer, 0, count)
            count = reader.read(buffer)
        }
        return writer.toString()
    }
}
