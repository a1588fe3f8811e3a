/*
 * Builds the Room database for Hilt, registers a chain of schema migrations on it, and hands out
 * its DAOs as singletons. The migrations defined here step the schema from version 7 through 20,
 * and the Database class supplies the later steps. Most steps go through guarded helpers: one adds
 * a column only when table_info does not already list it, and another renames a table aside only
 * when it exists. As a result, a step can run on a file that already has its change.
 */
package com.belvidor.akiyama.di

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.belvidor.akiyama.AkiyamaApplication
import com.belvidor.akiyama.data.persistence.Database
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.FillerDao
import com.belvidor.akiyama.data.persistence.dao.HistoryDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PersistenceModule {

    /**
     * Moves anime_id_mappings aside under a backup name instead of dropping it, so the table
     * leaves the schema Room checks while its rows stay in the file.
     */
    private val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeRenameTable(database, "anime_id_mappings")
        }
    }

    private fun safeAddColumn(database: SupportSQLiteDatabase, tableName: String, columnName: String, columnDefinition: String) {
        val cursor = database.query("PRAGMA table_info($tableName)")
        var columnExists = false
        while (cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            if (name == columnName) {
                columnExists = true
                break
            }
        }
        cursor.close()
        if (!columnExists) {
            database.execSQL("ALTER TABLE $tableName ADD COLUMN $columnName $columnDefinition")
        }
    }

    /**
     * Returns quietly when the source table is missing or the backup name is taken, and any SQL
     * error is printed and caught here, so the migration carries on.
     */
    private fun safeRenameTable(database: SupportSQLiteDatabase, tableName: String) {
        try {
            if (!safeTableExists(database, tableName)) return

            // The current millisecond count keeps backup names from separate runs apart.
            val backupName = "${tableName}_backup_${System.currentTimeMillis()}"
            if (safeTableExists(database, backupName)) return

            database.execSQL("ALTER TABLE $tableName RENAME TO $backupName")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun safeTableExists(database: SupportSQLiteDatabase, tableName: String): Boolean {
        // Looks the name up in sqlite_master restricted to tables, so a view or index with that
        // name does not count.
        val cursor = database.query("SELECT name FROM sqlite_master WHERE type='table' AND name='$tableName'")
        val exists = cursor.count > 0
        cursor.close()
        return exists
    }

    private val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so
            // existing rows take 0.
            safeAddColumn(database, "downloads", "downloadedBytes", "INTEGER NOT NULL DEFAULT 0")
            safeAddColumn(database, "downloads", "totalBytes", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Changes nothing but still gives Room a step from 9 to 10, without which the chain would
     * break there.
     */
    private val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // No changes needed
        }
    }

    /**
     * IF NOT EXISTS lets the step run on a file that already holds the table.
     */
    private val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `filler_episodes` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`animeId` TEXT NOT NULL, " +
                        "`episodeNumber` INTEGER NOT NULL)"
            )
        }
    }

    private val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `filler_metadata` (" +
                        "`animeId` TEXT PRIMARY KEY NOT NULL, " +
                        "`isInitialized` INTEGER NOT NULL DEFAULT 1)"
            )
        }
    }

    private val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable TEXT columns need no default, while the INTEGER flag defaults to 0 so
            // existing rows take 0.
            safeAddColumn(database, "favorites", "format", "TEXT")
            safeAddColumn(database, "favorites", "episodeCount", "TEXT")
            safeAddColumn(database, "favorites", "coverImageHd", "TEXT")
            safeAddColumn(database, "favorites", "language", "TEXT")
            safeAddColumn(database, "favorites", "is_anilist", "INTEGER NOT NULL DEFAULT 0")
            safeAddColumn(database, "downloads", "createdAt", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_13_14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeAddColumn(database, "downloads", "subtitlesJson", "TEXT")
        }
    }

    private val MIGRATION_14_15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeAddColumn(database, "downloads", "sourceUrl", "TEXT NOT NULL DEFAULT ''")
            safeAddColumn(database, "downloads", "headersJson", "TEXT")
            safeAddColumn(database, "downloads", "isPaused", "INTEGER NOT NULL DEFAULT 0")
            safeAddColumn(database, "downloads", "progress", "INTEGER NOT NULL DEFAULT 0")
            // These two repeat the 8 to 9 step; safeAddColumn skips them when they are present, so
            // a file that passed through that step is unchanged here.
            safeAddColumn(database, "downloads", "downloadedBytes", "INTEGER NOT NULL DEFAULT 0")
            safeAddColumn(database, "downloads", "totalBytes", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_15_16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeAddColumn(database, "favorites", "is_mal", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_16_17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Keying on id and language lets the same id appear once per language.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `history` (" +
                        "`id` TEXT NOT NULL, " +
                        "`title` TEXT NOT NULL, " +
                        "`poster` TEXT NOT NULL, " +
                        "`type` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`, `language`)" +
                        ")"
            )
        }
    }

    private val MIGRATION_17_18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeAddColumn(database, "favorites", "is_local", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_18_19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            safeAddColumn(database, "favorites", "progress", "INTEGER NOT NULL DEFAULT 0")
            safeAddColumn(database, "favorites", "is_progress_synced", "INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_19_20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get -1 in all four markers, a value distinct from a real position of
            // 0.
            safeAddColumn(database, "downloads", "introStart", "INTEGER NOT NULL DEFAULT -1")
            safeAddColumn(database, "downloads", "introEnd", "INTEGER NOT NULL DEFAULT -1")
            safeAddColumn(database, "downloads", "outroStart", "INTEGER NOT NULL DEFAULT -1")
            safeAddColumn(database, "downloads", "outroEnd", "INTEGER NOT NULL DEFAULT -1")
        }
    }

    @Provides
    @Singleton
    fun provideDatabase(app: AkiyamaApplication): Database {
        // Room runs these in order from the stored version, so a version 12 file applies 12 to 13,
        // then 13 to 14 and onward; no migration starts below 7 and no destructive fallback is
        // set, so an older file fails to open.
        return Room.databaseBuilder(
            app,
            Database::class.java,
            "akiyama_db"
        )
            .addMigrations(
                MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
                MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19,
                MIGRATION_19_20, Database.MIGRATION_20_21, Database.MIGRATION_21_22,
                Database.MIGRATION_22_23, Database.MIGRATION_23_24, Database.MIGRATION_24_25
            )
            .build()
    }

    /**
     * Each DAO is taken from the single Database instance and scoped as a singleton, so callers
     * share one object per DAO.
     */
    @Provides
    @Singleton
    fun provideDownloadsDao(db: Database): DownloadsDao = db.downloadsDao()

    @Provides
    @Singleton
    fun provideFavoritesDao(db: Database): FavoritesDao = db.favoritesDao()

    @Provides
    @Singleton
    fun provideFillerDao(db: Database): FillerDao = db.fillerDao()

    @Provides
    @Singleton
    fun provideHistoryDao(db: Database): HistoryDao = db.historyDao()

    @Provides
    @Singleton
    fun provideNotificationDao(db: Database): NotificationDao = db.notificationDao()

    @Provides
    @Singleton
    fun provideWatchedEpisodeDao(db: Database): WatchedEpisodeDao = db.watchedEpisodeDao()
}
