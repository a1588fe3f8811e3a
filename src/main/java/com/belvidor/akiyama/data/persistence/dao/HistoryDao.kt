package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity

/**
 * Data Access Object for the `history_entries` table.
 *
 * Note: no Flow-based observation; all reads are one-shot.
 * @see HistoryEntity
 */
@Dao
interface HistoryDao {

    /**
     * Inserts or fully replaces a history record.
     *
     * @param entry Record to insert or replace.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entry: HistoryEntity)

    /**
     * Returns the history records stored for a language.
     *
     * @param language Language code to filter by.
     * @return Records for the given language.
     */
    @Query("SELECT * FROM history_entries WHERE language = :language")
    suspend fun getHistoryByLanguage(language: String): List<HistoryEntity>

    /**
     * Removes a single history record.
     *
     * @param entry Record to delete.
     */
    @Delete
    suspend fun delete(entry: HistoryEntity)

    /**
     * Wipes the entire `history_entries` table.
     */
    @Query("DELETE FROM history_entries")
    suspend fun clearAll()
}
