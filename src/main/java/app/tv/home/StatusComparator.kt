package app.tv.home

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * Orders favourites by the rank of their status; a status without a rank sorts last.
 */
class StatusComparator(private val statusOrder: Map<String, Int>) : Comparator<FavoritesEntity> {
    override fun compare(a: FavoritesEntity, b: FavoritesEntity): Int =
        compareValues(statusOrder[a.status] ?: 99, statusOrder[b.status] ?: 99)
}
