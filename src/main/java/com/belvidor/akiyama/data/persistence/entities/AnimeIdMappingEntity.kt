/*
 * Room row mapping a numeric anime id to a slug.
 */
package com.belvidor.akiyama.data.persistence.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by numericId; timestamp defaults to construction time in epoch milliseconds.
 */
@Entity(tableName = "anime_id_mappings")
data class AnimeIdMappingEntity(
    @PrimaryKey
    val numericId: String,
    val slugId: String,
    val timestamp: Long = System.currentTimeMillis()
)
