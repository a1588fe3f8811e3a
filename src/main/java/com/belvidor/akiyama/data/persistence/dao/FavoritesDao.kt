/*
 * Room access to the favorites table. Reads return whole rows, inserts replace any conflicting
 * row, and single-purpose UPDATE and DELETE statements change columns by id or drop imported rows
 * by their flag. Every method suspends.
 */
package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

@Dao
interface FavoritesDao {
    @Query("SELECT * FROM favorites")
    suspend fun getFavorites(): List<FavoritesEntity>

    /**
     * An equality match, so rows whose language is NULL are never returned.
     */
    @Query("SELECT * FROM favorites WHERE language = :language")
    suspend fun getFavoritesByLanguage(language: String): List<FavoritesEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM favorites WHERE id = :id LIMIT 1")
    suspend fun getFavoriteById(id: String): FavoritesEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorites(favorite: FavoritesEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFavorites(favorites: List<FavoritesEntity>)

    /**
     * Matches rows by the entity's id only, so its other fields need not be current.
     */
    @Delete
    suspend fun removeFavorite(favorite: FavoritesEntity)

    @Delete
    suspend fun removeAllFavorites(favorites: List<FavoritesEntity>)

    /**
     * An unknown id updates no row and raises no error.
     */
    @Query("UPDATE favorites SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: String, status: String)

    @Query("UPDATE favorites SET anilist_id = :anilistId, mal_id = :malId WHERE id = :id")
    suspend fun updateTrackerIds(id: String, anilistId: String?, malId: String?)

    @Query("UPDATE favorites SET is_progress_synced = :synced WHERE id = :id")
    suspend fun updateProgressSynced(id: String, synced: Boolean)

    /** Drops the rows imported from AniList; favorites added in the app stay. */
    @Query("DELETE FROM favorites WHERE is_anilist = 1")
    suspend fun clearAniListFavoritesSafe()

    /** Drops the rows imported from MyAnimeList; favorites added in the app stay. */
    @Query("DELETE FROM favorites WHERE is_mal = 1")
    suspend fun clearMalFavoritesSafe()
}
