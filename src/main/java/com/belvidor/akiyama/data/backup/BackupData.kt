/*
 * Bundles one backup snapshot of favorites, string-keyed watched and filler lists, watch progress
 * and preferences; each section defaults to null and version to 1.
 */
package com.belvidor.akiyama.data.backup

import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

data class BackupData(
    val version: Int = 1,
    val favorites: List<FavoritesEntity>? = null,
    val watched: Map<String, List<String>>? = null,
    val continueWatching: List<WatchProgress>? = null,
    val fillers: Map<String, List<Int>>? = null,
    val prefs: PrefsDto? = null,
)
