package app.hls

/** An item that ChainedComparator orders by [rank] when its first comparator ties. */
interface RankedItem {
    val rank: Int?
}
