package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity

/**
 * Data Access Object for the `watched_episodes` table.
 *
 * Provides the core read/write operations for marking episodes as watched.
 *
 * @see WatchedEpisodeEntity
 */
@Dao
interface WatchedEpisodeDao {

    /**
     * Marks an episode as watched.
     * @param episode the record to insert
     */
    @Insert
    suspend fun insertWatchedEpisode(episode : WatchedEpisodeEntity)

    /**
     * Needs both animeId and episodeId to match. A missing pair is a no-op.
     */
    @Query("DELETE FROM watched_episodes WHERE animeId = :animeId AND episodeId = :episodeId")
    suspend fun deleteWatchedEpisode(animeId: String, episodeId: String)

    /**
     * Uses the default ABORT strategy. Room runs a list insert in one transaction, so one
     * conflicting row throws and none of the list is stored.
     */
    @Insert
    suspend fun insertAllWatchedEpisodes(episodes : List<WatchedEpisodeEntity>)

    /**
     * Returns a list of episode IDs that have been watched for an anime.
     * @param animeId the parent anime ID
     * @return list of episodeId strings
     */
    @Query("SELECT episodeId FROM watched_episodes WHERE animeId = :animeId")
    suspend fun getWatchedEpisodesForAnime(animeId: String) : List<String>

    /**
     * Returns all watched episode records across all anime.
     * @return list of all [WatchedEpisodeEntity] rows
     */
    @Query("SELECT * FROM watched_episodes")
    suspend fun getAllWatchedEpisodes(): List<WatchedEpisodeEntity>
}
