package app.snapshot

class SnapshotVersion(val timestamp: i7.l_2) : Comparable<SnapshotVersion> {
    override fun compareTo(other: SnapshotVersion): Int {
        val otherTimestamp = other.timestamp
        // Compare by seconds first, then by nanoseconds
        val selectors = arrayOf<(i7.l_2) -> Comparable<*>?>({ it.a }, { it.b })

        for (selector in selectors) {
            // The first selector whose values differ decides the order. The later selector only
            // breaks ties.
            val compare = L8.w_2.a(selector(timestamp), selector(otherTimestamp))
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
            // Equality follows compareTo, so two instances with equal a and b are equal.
            return this.compareTo(other) == 0
        }
    }

    override fun hashCode(): Int {
        return this.timestamp.hashCode()
    }

    override fun toString(): String {
        val builder: StringBuilder = StringBuilder().append("SnapshotVersion(seconds=")
        val time: i7.l_2 = this.timestamp
        // The a field is printed as seconds and b as nanos.
        return builder.append(time.a).append(", nanos=").append(time.b).append(")").toString()
    }

    companion object {
        @JvmField
        val ZERO: SnapshotVersion = SnapshotVersion(i7.l_2(0, 0L))
    }
}
