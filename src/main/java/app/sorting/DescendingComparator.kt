/*
 * Orders values against natural order by swapping the arguments, and reversed() returns the
 * ascending singleton.
 */
package app.sorting

object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
