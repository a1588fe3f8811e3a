/*
 * Wraps a Firebase Timestamp as an ordered value: compareTo orders by seconds and then by
 * nanoseconds, and equals holds exactly when compareTo returns 0. ZERO is a shared instance built
 * from Timestamp(0, 0).
 */
package app.snapshot

import com.google.firebase.Timestamp

class SnapshotVersion(val timestamp: Timestamp) : Comparable<SnapshotVersion> {
    override fun compareTo(other: SnapshotVersion): Int {
        val otherTimestamp = other.timestamp
        // Compare by seconds first, then by nanoseconds
        val selectors = arrayOf<(Timestamp) -> Comparable<*>?>({ it.seconds }, { it.nanoseconds })

        for (selector in selectors) {
            val compare = compareValues(selector(timestamp), selector(otherTimestamp))
            if (compare != 0) {
                return compare
            }
        }

        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is SnapshotVersion) {
            return false
        } else {
            return this.compareTo(other) == 0
        }
    }

    override fun hashCode(): Int {
        return this.timestamp.hashCode()
    }

    override fun toString(): String {
        // Timestamp(5, 300) prints as SnapshotVersion(seconds=5, nanos=300).
        val builder: StringBuilder = StringBuilder().append("SnapshotVersion(seconds=")
        val time: Timestamp = this.timestamp
        // Seconds and nanoseconds are printed as they are.
        return builder.append(time.seconds).append(", nanos=").append(time.nanoseconds).append(")").toString()
    }

    companion object {
        @JvmField
        val ZERO: SnapshotVersion = SnapshotVersion(Timestamp(0, 0))
    }
}
