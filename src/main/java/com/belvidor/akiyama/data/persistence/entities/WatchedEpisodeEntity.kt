/*
 * Room table row recording one watched episode, with its anime id, episode id and creation time in
 * milliseconds.
 */
package com.belvidor.akiyama.data.persistence.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watched_episodes")
data class WatchedEpisodeEntity(
    val animeId: String,
    val episodeId: String,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Declared in the body, so equals and copy ignore it; Room replaces the 0 with a generated id
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
