/*
 * Declares the Room database for local history, filler data, favorites, watched episodes,
 * downloads and notifications at schema version 25. Room generates the concrete class and the DAO
 * implementations behind the abstract accessors. The companion holds a run of migrations from
 * version 20 up to 25. Each migration moves the schema up exactly one version, so an install at 22
 * runs 22→23, 23→24 and 24→25 in that order. After migrating, Room checks that the resulting
 * tables match the entity classes.
 */
package com.belvidor.akiyama.data.persistence

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.belvidor.akiyama.data.models.fillers.FillerEpisode
import com.belvidor.akiyama.data.models.fillers.FillerMetadata
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.FillerDao
import com.belvidor.akiyama.data.persistence.dao.HistoryDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity

/**
 * The version must equal the end version of the newest migration (25). A raise without a matching
 * Migration leaves Room unable to open older databases unless a fallback is configured.
 */
@androidx.room.Database(
    entities = [
        HistoryEntity::class,
        FillerEpisode::class,
        FillerMetadata::class,
        FavoritesEntity::class,
        WatchedEpisodeEntity::class,
        DownloadedEpisodeEntity::class,
        NotificationEntity::class
    ],
    version = 25
)
abstract class Database: RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "akiyama_db"

        val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The columns, types, nullability and defaults must match NotificationEntity
                // exactly, or Room's post-migration schema check fails.
                db.execSQL("""CREATE TABLE IF NOT EXISTS notifications (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        animeId TEXT NOT NULL,
                        animeTitle TEXT NOT NULL,
                        animeImage TEXT NOT NULL,
                        episodeNumber TEXT NOT NULL,
                        type TEXT NOT NULL,
                        language TEXT NOT NULL,
                        timestamp INTEGER NOT NULL,
                        isRead INTEGER NOT NULL DEFAULT 0
                    )""")
            }
        }

        val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a default to add a NOT NULL column, so existing favorites get 0
                // (false).
                db.execSQL("ALTER TABLE favorites ADD COLUMN is_manga INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Same pattern as 21→22, but the column name here is isManga while favorites uses
         * is_manga; each name must match its own entity's column.
         */
        val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Agregamos columna para saber si es descarga de manga
                db.execSQL("ALTER TABLE downloads ADD COLUMN isManga INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Agregamos las columnas para los IDs externos
                db.execSQL("ALTER TABLE favorites ADD COLUMN anilist_id TEXT")
                // SQLite's ALTER TABLE adds one column per statement, so two calls are needed.
                // Both columns are nullable, and existing rows get NULL.
                db.execSQL("ALTER TABLE favorites ADD COLUMN mal_id TEXT")
            }
        }

        /**
         * Migration from version 24 to 25: Adds a unique index to
         * prevent duplicate notifications. First removes any existing duplicates
         * (keeping the newest entry), then creates a unique index on
         * (animeId, episodeNumber, language).
         */
        val MIGRATION_24_25 = object : Migration(24, 25) {
            // The delete must run first because CREATE UNIQUE INDEX fails while duplicates remain.
            // For example, ids 3 and 7 with the same (animeId, episodeNumber, language) leave only
            // 7.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Remove duplicates keeping only the one with the highest id (newest)
                db.execSQL("""DELETE FROM notifications WHERE id NOT IN (
                        SELECT MAX(id) FROM notifications
                        GROUP BY animeId, episodeNumber, language
                    )""")
                // Create unique index to prevent future duplicates
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_notifications_animeId_episodeNumber_language ON notifications (animeId, episodeNumber, language)")
            }
        }
    }
    /**
     * Each accessor returns a Room-generated DAO bound to this database instance.
     */
    abstract fun historyDao(): HistoryDao
    abstract fun fillerDao(): FillerDao
    abstract fun favoritesDao(): FavoritesDao
    abstract fun watchedEpisodeDao(): WatchedEpisodeDao
    abstract fun downloadsDao(): DownloadsDao
    abstract fun notificationDao(): NotificationDao
}
