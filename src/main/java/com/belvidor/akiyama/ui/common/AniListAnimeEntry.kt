/*
 * Pairs a favorites entity with the user's episode progress count.
 */
package com.belvidor.akiyama.ui.common

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

data class AniListAnimeEntry(
    val entity: FavoritesEntity,
    val progress: Int
)
