package app.tv.home

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * Keeps the order of [first] and, where it finds two entries equal, puts the newest first.
 */
class DateAddedComparator(private val first: Comparator<FavoritesEntity>) : Comparator<FavoritesEntity> {
    override fun compare(a: FavoritesEntity, b: FavoritesEntity): Int {
        val result = first.compare(a, b)
        return if (result != 0) result else compareValues(b.dateAdded, a.dateAdded)
    }
}
