/*
 * Sorts favorites newest first by comparing dateAdded with the two arguments swapped, so later
 * dates come first.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

internal class DateAddedDescending : Comparator<FavoritesEntity> {
    override fun compare(arg1: FavoritesEntity, arg2: FavoritesEntity): Int {
        return compareValues(
            arg2.dateAdded,
            arg1.dateAdded
        )
    }
}
