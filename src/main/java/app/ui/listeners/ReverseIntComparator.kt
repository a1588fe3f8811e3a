package app.ui.listeners

import scoring.ScoredItem

/**
 * Sorts in descending scoreDouble order. Every element must be a ScoredItem, or the cast throws.
 */
class ReverseIntComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Comparaison inversée pour trier en ordre décroissant
        return compareValues((b as ScoredItem).scoreDouble, (a as ScoredItem).scoreDouble)// Ordre décroissant
    }
}
