/*
 * Stores and queries notifications per user ID: reads return rows newest first by createdAt,
 * either observed through LiveData or fetched once by a suspend call, and writes set isRead or
 * delete rows by row ID or for a whole user.
 */
package com.belvidor.akiyama.data.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity

@Dao
interface NotificationDao {

    @Query("SELECT * FROM notifications WHERE userId = :userId ORDER BY createdAt DESC")
    fun getAll(userId: String): LiveData<List<NotificationEntity>>

    @Query("SELECT * FROM notifications WHERE userId = :userId ORDER BY createdAt DESC")
    suspend fun getAllSuspend(userId: String): List<NotificationEntity>

    @Query("SELECT COUNT(*) FROM notifications WHERE userId = :userId AND isRead = 0")
    fun countUnread(userId: String): LiveData<Int>

    /**
     * Returns 1 if a notification of this type already points at contentId through navArg1, else
     * 0, because SQLite EXISTS yields an integer.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM notifications WHERE userId = :userId AND type = :type AND navArg1 = :contentId)")
    suspend fun existsNotification(userId: String, type: String, contentId: String): Int

    /**
     * A row that conflicts with an existing key is skipped without error instead of replacing the
     * stored one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(notification: NotificationEntity)

    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    suspend fun markAsRead(id: Long)

    @Query("UPDATE notifications SET isRead = 1 WHERE userId = :userId")
    suspend fun markAllAsRead(userId: String)

    @Query("DELETE FROM notifications WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM notifications WHERE userId = :userId")
    suspend fun deleteAll(userId: String)
}
