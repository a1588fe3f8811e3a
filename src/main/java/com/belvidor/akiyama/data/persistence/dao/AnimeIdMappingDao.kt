/*
 * Room queries over anime_id_mappings: storing, looking up by numeric id, and clearing all slug
 * mappings.
 */
package com.belvidor.akiyama.data.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvidor.akiyama.data.persistence.entities.AnimeIdMappingEntity

@Dao
interface AnimeIdMappingDao {
    
    /**
     * Re-inserting an existing numericId overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMapping(mapping: AnimeIdMappingEntity)
    
    /**
     * Null when no mapping exists for numericId.
     */
    @Query("SELECT slugId FROM anime_id_mappings WHERE numericId = :numericId")
    suspend fun getSlugId(numericId: String): String?
    
    @Query("DELETE FROM anime_id_mappings")
    suspend fun clearAllMappings()
}
