/*
 * Compares two values key by key. Each selector extracts a key, and the first selector whose keys
 * differ decides the order.
 */
package app.sorting

class MultiSelectorComparator( val selectors: Array<Function1<Any?, Comparable<*>?>>) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        var result = 0
        for (selector in selectors) {
            val k1 = selector(o1)
            val k2 = selector(o2)
            // compareValues puts a null key before any non-null key. If every key ties, or there
            // are no selectors, the result stays 0.
            val cmp = compareValues(k1, k2)
            if (cmp != 0) {
                result = cmp
                break
            }
        }
        return result
    }
}
