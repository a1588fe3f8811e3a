package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for the `downloaded_episodes` table.
 *
 * Manages offline episode tracking: insertion, progress updates
 * and deletion of download records.
 *
 * ## Conflict behavior
 * [insert] uses [OnConflictStrategy.REPLACE] — inserting an existing
 * episode overwrites the existing record.
 *
 * @see DownloadedEpisodeEntity
 * @see AnimeDownloadSummary
 */
@Dao
interface DownloadsDao {

    /**
     * Inserts or fully replaces a download record.
     *
     * @param entity The download record to store.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DownloadedEpisodeEntity)

    /**
     * Removes a single download record by its ID.
     *
     * @param id The record ID.
     */
    @Query("DELETE FROM downloaded_episodes WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM downloaded_episodes WHERE id = :id")
    suspend fun getDownloadById(id: String): DownloadedEpisodeEntity?

    /**
     * Removes all download records for a given anime.
     *
     * @param animeId Parent anime ID.
     */
    @Query("DELETE FROM downloaded_episodes WHERE animeId = :animeId")
    suspend fun deleteByAnimeId(animeId: String)

    /**
     * Updates just the download percentage for a given episode record.
     *
     * @param episodeId Download record ID.
     * @param progress  Percentage (0–100).
     */
    @Query("UPDATE downloaded_episodes SET downloadProgress = :progress WHERE id = :episodeId")
    suspend fun updateProgress(episodeId: String, progress: Int)

    /**
     * Writes the percentage and both byte counts in one statement, so a reader never sees them out
     * of step. An unknown episodeId updates zero rows without error.
     */
    @Query("UPDATE downloaded_episodes SET downloadProgress = :progress, downloadedBytes = :downloadedBytes, totalBytes = :totalBytes WHERE id = :episodeId")
    suspend fun updateDetailedProgress(episodeId: String, progress: Int, downloadedBytes: Long, totalBytes: Long)

    /**
     * Parameter names differ from the columns: opening maps to intro and ending to outro. The
     * argument order is opening start, opening end, ending start, ending end, all in milliseconds.
     */
    @Query("UPDATE downloaded_episodes SET introStartMs = :openingStart, introEndMs = :openingEnd, outroStartMs = :endingStart, outroEndMs = :endingEnd WHERE id = :episodeId")
    suspend fun updateSkipTimes(episodeId: String, openingStart: Long, openingEnd: Long, endingStart: Long, endingEnd: Long)

    /**
     * Replaces the whole stored JSON value; nothing is merged with the previous content.
     */
    @Query("UPDATE downloaded_episodes SET subtitlesJson = :json WHERE id = :episodeId")
    suspend fun updateSubtitlesJson(episodeId: String, json: String)

    /**
     * Room stores the Boolean as an integer, 1 for true and 0 for false.
     */
    @Query("UPDATE downloaded_episodes SET isPaused = :isPaused WHERE id = :episodeId")
    suspend fun updateIsPaused(episodeId: String, isPaused: Boolean)

    @Query("UPDATE downloaded_episodes SET videoUrl = :url WHERE id = :episodeId")
    suspend fun updateVideoUrl(episodeId: String, url: String)

    /**
     * Returns all episode records for a given anime, ordered by episode number.
     *
     * @param animeId Anime to fetch episodes for.
     * @return Flow of episode list.
     */
    @Query("SELECT * FROM downloaded_episodes WHERE animeId = :animeId ORDER BY episodeNumber ASC")
    fun getEpisodesForAnime(animeId: String): Flow<List<DownloadedEpisodeEntity>>

    /**
     * Returns summary rows for the downloaded anime.
     *
     * @return Flow of [AnimeDownloadSummary] rows.
     */
    @Query("""
        SELECT
            id as animeId,
            title as animeTitle,
            coverUrl as coverUrl,
            '' as episodeLabel
        FROM downloaded_episodes
        GROUP BY id
    """)
    fun getDownloadedAnimes(): Flow<List<AnimeDownloadSummary>>

    /**
     * Observes whether any download record matches [animeId].
     *
     * @param animeId ID to check.
     * @return Flow emitting `true` while at least one matching record exists.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM downloaded_episodes WHERE id = :animeId)")
    fun isDownloaded(animeId: String): Flow<Boolean>

    /**
     * Deletes a specific downloaded episode row.
     *
     * @param entity Row to delete.
     */
    @Delete
    suspend fun delete(entity: DownloadedEpisodeEntity)

    /**
     * Blocking twin of getEpisodesForAnime for callers outside coroutines. It runs on the calling
     * thread, so call it off the main thread.
     */
    @Query("SELECT * FROM downloaded_episodes WHERE animeId = :animeId ORDER BY episodeNumber ASC")
    fun getEpisodesForAnimeSync(animeId: String): List<DownloadedEpisodeEntity>

    /**
     * Blocking twin of updateDetailedProgress. Keep both SQL strings identical so the two paths
     * write the same columns.
     */
    @Query("UPDATE downloaded_episodes SET downloadProgress = :progress, downloadedBytes = :downloadedBytes, totalBytes = :totalBytes WHERE id = :episodeId")
    fun updateDetailedProgressSync(episodeId: String, progress: Int, downloadedBytes: Long, totalBytes: Long)
}
