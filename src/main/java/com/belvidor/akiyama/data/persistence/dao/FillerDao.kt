package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.models.fillers.FillerEpisode
import com.belvidor.akiyama.data.models.fillers.FillerMetadata

/**
 * Data Access Object for the `filler_episodes` and `filler_metadata` tables.
 *
 * All methods are suspend and must be called from a coroutine.
 *
 * Note: no Flow-based queries exist; fillers are fetched one-shot.
 *
 * @see FillerEpisode
 * @see FillerMetadata
 */
@Dao
interface FillerDao {

    /**
     * Returns `true` if filler data has been fetched for [animeId] at least once.
     * Checks `filler_metadata` existence, not `filler_episodes` content —
     * an anime with zero filler episodes will still return `true` here.
     *
     * @param animeId Anime to check.
     * @return `true` if a metadata record exists for this anime.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM filler_metadata WHERE animeId = :animeId LIMIT 1)")
    suspend fun isAnimeInitialized(animeId: String): Boolean

    /**
     * Returns all episode numbers marked as fillers for [animeId].
     *
     * @param animeId Anime to query.
     * @return List of filler episode numbers; empty if none or not yet fetched.
     */
    @Query("SELECT episodeNumber FROM filler_episodes WHERE animeId = :animeId")
    suspend fun getFillerEpisodes(animeId: String): List<Int>

    /**
     * Marks an anime as having been checked for filler data.
     *
     * @param metadata Record to store.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetadata(metadata: FillerMetadata)

    /**
     * Bulk-inserts filler episode records.
     * `@Insert` without `onConflict` — will throw if a `(animeId, episodeNumber)`
     * pair already exists.
     *
     * @param fillers List of filler episodes to insert.
     */
    @Insert
    suspend fun insertFillers(fillers: List<FillerEpisode>)

    /**
     * Clears only filler_episodes. The filler_metadata row stays, so isAnimeInitialized still
     * returns true afterwards. Call this before insertFillers when refreshing, since that insert
     * throws on duplicates.
     */
    @Query("DELETE FROM filler_episodes WHERE animeId = :animeId")
    suspend fun deleteFillersByAnime(animeId: String)

    /**
     * Removes at most the row matching both keys. It does nothing if the pair is absent.
     */
    @Query("DELETE FROM filler_episodes WHERE animeId = :animeId AND episodeNumber = :episodeNumber")
    suspend fun deleteSingleFiller(animeId: String, episodeNumber: Int)
}
