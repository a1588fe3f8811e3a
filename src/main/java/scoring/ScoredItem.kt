package scoring

/**
 * A candidate with a match score; ReverseIntComparator sorts such candidates best first.
 */
interface ScoredItem {
    val scoreDouble: Double
}
