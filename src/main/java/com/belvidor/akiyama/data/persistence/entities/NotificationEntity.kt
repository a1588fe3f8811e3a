/*
 * Defines a row of the Room notifications table. Leaving id at 0 lets Room generate the key on
 * insert, timestamp defaults to when the object is built, and isRead starts false until it is
 * changed.
 */
package com.belvidor.akiyama.data.persistence.entities

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entidad para almacenar notificaciones de nuevos episodios o estrenos
 */
@Keep
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0, // Database ID
    val animeId: String,
    val animeTitle: String,
    val animeImage: String,
    val episodeNumber: String,
    val type: String, // NEW_EPISODE | PREMIERE
    val language: String,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
) {
    /**
     * Holds the allowed values for the type column, which is stored as plain text; comparisons
     * must match these strings exactly.
     */
    companion object {
        const val TYPE_NEW_EPISODE = "NEW_EPISODE"
        const val TYPE_PREMIERE = "PREMIERE"
    }
}
