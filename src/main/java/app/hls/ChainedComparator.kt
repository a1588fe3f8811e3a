/*
 * Orders items by the wrapped comparator and breaks ties by comparing each item's rank with
 * StringUtils.compareNullable.
 */
package app.hls

import app.util2.StringUtils
import java.util.Comparator

class ChainedComparator<T>(private val comparator: Comparator<T?>?) : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int {
        val value = comparator!!.compare(o1, o2)
        return if (value == 0) {
            // A tie requires both items to be non-null RankedItem instances.
            StringUtils.compareNullable((o1 as RankedItem?)!!.rank, (o2 as RankedItem?)!!.rank)
        } else {
            value
        }
    }
}
