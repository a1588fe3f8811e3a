/*
 * Gives a read-only list view over an array of enum constants, where lookups use each constant's
 * ordinal as its index instead of scanning the array.
 */
package app.util.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        val length = entries.size
        if (index in 0 until length) return entries[index]
        throw IndexOutOfBoundsException("index: $index, size: $length")
    }

    /**
     * Checks the slot at the constant's ordinal by identity; an ordinal past the end gives null
     * and so false.
     */
    override fun contains(element: T): Boolean =
        entries.getOrNull(element.ordinal) === element

    override fun indexOf(element: T): Int {
        return if (entries.getOrNull(element.ordinal) === element) element.ordinal else -1
    }

    /**
     * This is the same as indexOf, because a constant can only sit at its ordinal.
     */
    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }
}
