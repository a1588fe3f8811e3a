/*
 * Declares the Room database that owns eight SQLite tables and hands out six DAOs over them.
 * createOpenHelper connects a RoomOpenHelper delegate to the platform open helper. That delegate
 * creates the tables on a fresh file, drops them on a destructive migration, and checks the
 * on-disk schema against the expected TableInfo after upgrades. It also forwards lifecycle events
 * to registered callbacks. The same eight tables are listed in createAllTables, onValidateSchema,
 * dropAllTables, clearAllTables and the invalidation tracker, so all of these lists must change
 * together. Every DAO wraps this one instance and is built at most once.
 */
package com.belvidor.akiyama.data.persistence

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao_Impl
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao_Impl
import com.belvidor.akiyama.data.persistence.dao.FillerDao
import com.belvidor.akiyama.data.persistence.dao.FillerDao_Impl
import com.belvidor.akiyama.data.persistence.dao.HistoryDao
import com.belvidor.akiyama.data.persistence.dao.HistoryDao_Impl
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao_Impl
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao_Impl

/**
 * Room database implementation for eight tables at schema version 25; each table's shape here must
 * match its entity, or opening the database fails validation.
 */
class Database_Impl : Database() {
    // DAOs are created lazily with double-checked locking
    @Volatile
    private var _favoritesDao: FavoritesDao? = null

    @Volatile
    private var _watchedEpisodeDao: WatchedEpisodeDao? = null

    @Volatile
    private var _downloadsDao: DownloadsDao? = null

    @Volatile
    private var _fillerDao: FillerDao? = null

    @Volatile
    private var _historyDao: HistoryDao? = null

    @Volatile
    private var _notificationDao: NotificationDao? = null

    /**
     * Room calls this while building the database. The returned helper opens the file only when a
     * readable or writable database is first requested, so no delegate method below runs before
     * then.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper adapts the delegate to SQLite's open callbacks. On a new file it runs
        // createAllTables and then onCreate. On a version change it runs onPreMigrate, the
        // configured migrations, onValidateSchema and onPostMigrate, or it runs dropAllTables and
        // createAllTables when destructive fallback applies. On each open it checks the stored
        // identity hash before calling onOpen. Of the two strings after the delegate, the first
        // must equal the hash written into room_master_table.
        val openCallback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(25) {
                // Runs before any migration step and removes Room's FTS sync triggers, so
                // migration SQL is not held up by them.
                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(db)
                }

                // Runs for a file that has no schema yet. IF NOT EXISTS makes each statement
                // harmless if its table is already present. Each CREATE must produce exactly the
                // columns, types, nullability and keys that onValidateSchema later expects for
                // that table.
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // favorites is keyed by the text id alone, so a second row with an existing id
                    // conflicts with the first. Only format, episodeCount, coverImageHd, language,
                    // anilist_id and mal_id may hold NULL.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `poster` TEXT NOT NULL, `genres` TEXT NOT NULL, `date` INTEGER NOT NULL, `status` TEXT NOT NULL, `is_anilist` INTEGER NOT NULL, `is_mal` INTEGER NOT NULL, `format` TEXT, `episodeCount` TEXT, `coverImageHd` TEXT, `language` TEXT, `is_local` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `is_progress_synced` INTEGER NOT NULL, `is_manga` INTEGER NOT NULL, `anilist_id` TEXT, `mal_id` TEXT, PRIMARY KEY(`id`))")
                    // id is declared last but is still the primary key. With AUTOINCREMENT, SQLite
                    // never reuses an id, even after deletes. No unique constraint covers animeId
                    // and episodeId, so the same pair can be stored in several rows with different
                    // ids.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `watched_episodes` (`animeId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    // downloads is keyed by episodeId alone, so there is one row per episode id
                    // whatever its animeId. Only episodeTitle, image, headersJson and
                    // subtitlesJson are nullable.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`episodeId` TEXT NOT NULL, `animeId` TEXT NOT NULL, `animeTitle` TEXT NOT NULL, `episodeNumber` TEXT NOT NULL, `episodeTitle` TEXT, `image` TEXT, `videoUrl` TEXT NOT NULL, `sourceUrl` TEXT NOT NULL, `headersJson` TEXT, `isPaused` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `subtitlesJson` TEXT, `introStart` INTEGER NOT NULL, `introEnd` INTEGER NOT NULL, `outroStart` INTEGER NOT NULL, `outroEnd` INTEGER NOT NULL, `isManga` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))")
                    // filler_episodes has no uniqueness beyond its generated id, so the same
                    // animeId and episodeNumber may be stored more than once.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `filler_episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `animeId` TEXT NOT NULL, `episodeNumber` INTEGER NOT NULL)")
                    // filler_metadata holds at most one row per animeId, because animeId is its
                    // whole key.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `filler_metadata` (`animeId` TEXT NOT NULL, `isInitialized` INTEGER NOT NULL, PRIMARY KEY(`animeId`))")
                    // The composite key (id, language) lets one id appear once per language. For
                    // example, id "a1" in two languages gives two rows, while a second "a1" in the
                    // same language conflicts.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `poster` TEXT NOT NULL, `type` TEXT NOT NULL, `language` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `language`))")
                    // HistoryDao reads and writes history_entries, which has the same shape as history.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `history_entries` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `poster` TEXT NOT NULL, `type` TEXT NOT NULL, `language` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `language`))")
                    // notifications gets its own generated id. Uniqueness of the content is
                    // enforced by the index created on the next line.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `animeId` TEXT NOT NULL, `animeTitle` TEXT NOT NULL, `animeImage` TEXT NOT NULL, `episodeNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `language` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `navArg1` TEXT NOT NULL)")
                    // The unique index makes (animeId, episodeNumber, language) a natural key. A
                    // second notification with the same three values raises a constraint conflict
                    // unless the insert's conflict strategy replaces or ignores it. A row that
                    // differs in any one value, such as the same episode in another language, is
                    // accepted.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notifications_animeId_episodeNumber_language` ON `notifications` (`animeId`, `episodeNumber`, `language`)")
                    // Room keeps the schema identity in this table. Because it is created after
                    // every other statement, the hash is written only if all tables above were
                    // created without error.
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // INSERT OR REPLACE keeps a single row under key 42 and overwrites any earlier
                    // hash. This value must match the first hash passed to RoomOpenHelper, or the
                    // identity check on the next open fails.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5fd3ff9aa29c7110e3c1268c0b076c63')")
                }

                override fun onPostMigrate(db: SupportSQLiteDatabase) {}

                // RoomOpenHelper calls this when it falls back to destructive migration, and all
                // rows in the eight tables are lost. createAllTables then rebuilds them. The drop
                // order does not matter because none of the tables declares a foreign key.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `favorites`")
                    db.execSQL("DROP TABLE IF EXISTS `watched_episodes`")
                    db.execSQL("DROP TABLE IF EXISTS `downloads`")
                    db.execSQL("DROP TABLE IF EXISTS `filler_episodes`")
                    db.execSQL("DROP TABLE IF EXISTS `filler_metadata`")
                    db.execSQL("DROP TABLE IF EXISTS `history`")
                    db.execSQL("DROP TABLE IF EXISTS `history_entries`")
                    db.execSQL("DROP TABLE IF EXISTS `notifications`")
                    // mCallbacks may be null, and then nobody is notified. Otherwise each callback
                    // learns of the wipe only after all eight drops have run.
                    if (this@Database_Impl.mCallbacks != null) {
                        @Suppress("UNCHECKED_CAST")
                        val innerList = (
                            this@Database_Impl.mCallbacks as
                                List<RoomDatabase.Callback>
                        )
                        for (callback in innerList) {
                            callback.onDestructiveMigration(db)
                        }
                    }
                }

                // Called on each open once the identity check has passed, including right after
                // creation or a migration.
                public override fun onOpen(db: SupportSQLiteDatabase) {
                    // The open connection is recorded before the tracker and callbacks run, so any
                    // work they start through this database finds it already set.
                    this@Database_Impl.mDatabase = db
                    // Prepares change tracking on this connection before user callbacks run. As a
                    // result, writes those callbacks make are seen by observers of the tables
                    // listed in createInvalidationTracker.
                    this@Database_Impl.internalInitInvalidationTracker(db)
                    // The callbacks list is cast and walked exactly as in dropAllTables, but here
                    // each callback gets onOpen.
                    if (this@Database_Impl.mCallbacks != null) {
                        @Suppress("UNCHECKED_CAST")
                        val innerList = (
                            this@Database_Impl.mCallbacks as
                                List<RoomDatabase.Callback>
                        )
                        for (callback in innerList) {
                            callback.onOpen(db)
                        }
                    }
                }

                // Runs after createAllTables has built a new file, so callbacks can seed rows into
                // the empty tables.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    if (this@Database_Impl.mCallbacks != null) {
                        @Suppress("UNCHECKED_CAST")
                        val innerList = (
                            this@Database_Impl.mCallbacks as
                                List<RoomDatabase.Callback>
                        )
                        for (callback in innerList) {
                            callback.onCreate(db)
                        }
                    }
                }

                // Compares each expected table, in a fixed order, with what TableInfo.read finds
                // in the file, and returns at the first mismatch. So a failure names only one
                // table even when several differ. The expected side is the entity's shape; the
                // found side is the database as migrated. Room turns a false result into an
                // exception that carries the message.
                override fun onValidateSchema(
                    db: SupportSQLiteDatabase,
                ): RoomOpenHelper.ValidationResult {
                    // The column map is keyed by name, so the order of columns in the CREATE
                    // statement does not affect the comparison. Its capacity equals the 19 columns
                    // declared for favorites.
                    val _columnsFavorites = HashMap<String, TableInfo.Column>(19)
                    // primaryKeyPosition is 0 for a column outside the key and the column's
                    // 1-based place in the key otherwise. Here id is the only key column.
                    _columnsFavorites.put("id", TableInfo.Column(name = "id", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("title", TableInfo.Column(name = "title", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("poster", TableInfo.Column(name = "poster", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("genres", TableInfo.Column(name = "genres", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("date", TableInfo.Column(name = "date", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("status", TableInfo.Column(name = "status", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("is_anilist", TableInfo.Column(name = "is_anilist", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("is_mal", TableInfo.Column(name = "is_mal", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("format", TableInfo.Column(name = "format", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("episodeCount", TableInfo.Column(name = "episodeCount", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("coverImageHd", TableInfo.Column(name = "coverImageHd", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("language", TableInfo.Column(name = "language", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("is_local", TableInfo.Column(name = "is_local", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("progress", TableInfo.Column(name = "progress", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("is_progress_synced", TableInfo.Column(name = "is_progress_synced", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("is_manga", TableInfo.Column(name = "is_manga", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("anilist_id", TableInfo.Column(name = "anilist_id", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFavorites.put("mal_id", TableInfo.Column(name = "mal_id", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    // favorites expects no foreign keys and no indices. An index that a migration
                    // added on its own would make the found table differ and fail validation.
                    val _foreignKeysFavorites = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesFavorites = HashSet<TableInfo.Index>(0)
                    val _infoFavorites = TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites)
                    // TableInfo.read inspects the live file's schema for favorites. A missing
                    // table comes back with no columns, so it fails the comparison.
                    val _existingFavorites = TableInfo.read(db, "favorites")
                    if (!_infoFavorites.equals(_existingFavorites)) {
                        // The message names the table and its entity class, then prints the
                        // expected and found descriptions. Comparing the two shows which column or
                        // key differs.
                        return RoomOpenHelper.ValidationResult(false, "favorites(com.belvidor.akiyama.data.persistence.entities.FavoritesEntity).\n Expected:\n" + _infoFavorites + "\n Found:\n" + _existingFavorites)
                    }
                    val _columnsWatchedEpisodes = HashMap<String, TableInfo.Column>(4)
                    _columnsWatchedEpisodes.put("animeId", TableInfo.Column(name = "animeId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsWatchedEpisodes.put("episodeId", TableInfo.Column(name = "episodeId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsWatchedEpisodes.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    // Although listed last, id is the only key column, at position 1, which
                    // matches the AUTOINCREMENT primary key.
                    _columnsWatchedEpisodes.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    val _foreignKeysWatchedEpisodes = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesWatchedEpisodes = HashSet<TableInfo.Index>(0)
                    val _infoWatchedEpisodes = TableInfo("watched_episodes", _columnsWatchedEpisodes, _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes)
                    val _existingWatchedEpisodes = TableInfo.read(db, "watched_episodes")
                    if (!_infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
                        return RoomOpenHelper.ValidationResult(false, "watched_episodes(com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity).\n Expected:\n" + _infoWatchedEpisodes + "\n Found:\n" + _existingWatchedEpisodes)
                    }
                    // Twenty columns, with episodeId as the only key column. Nullability must
                    // match the CREATE exactly: for example, headersJson nullable here but NOT
                    // NULL in the file would fail.
                    val _columnsDownloads = HashMap<String, TableInfo.Column>(20)
                    _columnsDownloads.put("episodeId", TableInfo.Column(name = "episodeId", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("animeId", TableInfo.Column(name = "animeId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("animeTitle", TableInfo.Column(name = "animeTitle", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("episodeNumber", TableInfo.Column(name = "episodeNumber", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("episodeTitle", TableInfo.Column(name = "episodeTitle", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("image", TableInfo.Column(name = "image", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("videoUrl", TableInfo.Column(name = "videoUrl", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("sourceUrl", TableInfo.Column(name = "sourceUrl", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("headersJson", TableInfo.Column(name = "headersJson", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("isPaused", TableInfo.Column(name = "isPaused", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("progress", TableInfo.Column(name = "progress", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("downloadedBytes", TableInfo.Column(name = "downloadedBytes", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("totalBytes", TableInfo.Column(name = "totalBytes", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("subtitlesJson", TableInfo.Column(name = "subtitlesJson", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("introStart", TableInfo.Column(name = "introStart", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("introEnd", TableInfo.Column(name = "introEnd", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("outroStart", TableInfo.Column(name = "outroStart", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("outroEnd", TableInfo.Column(name = "outroEnd", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("isManga", TableInfo.Column(name = "isManga", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsDownloads.put("createdAt", TableInfo.Column(name = "createdAt", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    val _foreignKeysDownloads = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesDownloads = HashSet<TableInfo.Index>(0)
                    val _infoDownloads = TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads)
                    val _existingDownloads = TableInfo.read(db, "downloads")
                    if (!_infoDownloads.equals(_existingDownloads)) {
                        return RoomOpenHelper.ValidationResult(false, "downloads(com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity).\n Expected:\n" + _infoDownloads + "\n Found:\n" + _existingDownloads)
                    }
                    // filler_episodes expects three columns keyed by the generated id, with no
                    // index on animeId or episodeNumber.
                    val _columnsFillerEpisodes = HashMap<String, TableInfo.Column>(3)
                    _columnsFillerEpisodes.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsFillerEpisodes.put("animeId", TableInfo.Column(name = "animeId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsFillerEpisodes.put("episodeNumber", TableInfo.Column(name = "episodeNumber", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    val _foreignKeysFillerEpisodes = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesFillerEpisodes = HashSet<TableInfo.Index>(0)
                    val _infoFillerEpisodes = TableInfo("filler_episodes", _columnsFillerEpisodes, _foreignKeysFillerEpisodes, _indicesFillerEpisodes)
                    val _existingFillerEpisodes = TableInfo.read(db, "filler_episodes")
                    if (!_infoFillerEpisodes.equals(_existingFillerEpisodes)) {
                        return RoomOpenHelper.ValidationResult(false, "filler_episodes(com.belvidor.akiyama.data.models.fillers.FillerEpisode).\n Expected:\n" + _infoFillerEpisodes + "\n Found:\n" + _existingFillerEpisodes)
                    }
                    // filler_metadata expects animeId as its only key column and isInitialized as
                    // a non-null integer.
                    val _columnsFillerMetadata = HashMap<String, TableInfo.Column>(2)
                    _columnsFillerMetadata.put("animeId", TableInfo.Column(name = "animeId", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsFillerMetadata.put("isInitialized", TableInfo.Column(name = "isInitialized", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    val _foreignKeysFillerMetadata = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesFillerMetadata = HashSet<TableInfo.Index>(0)
                    val _infoFillerMetadata = TableInfo("filler_metadata", _columnsFillerMetadata, _foreignKeysFillerMetadata, _indicesFillerMetadata)
                    val _existingFillerMetadata = TableInfo.read(db, "filler_metadata")
                    if (!_infoFillerMetadata.equals(_existingFillerMetadata)) {
                        return RoomOpenHelper.ValidationResult(false, "filler_metadata(com.belvidor.akiyama.data.models.fillers.FillerMetadata).\n Expected:\n" + _infoFillerMetadata + "\n Found:\n" + _existingFillerMetadata)
                    }
                    val _columnsHistory = HashMap<String, TableInfo.Column>(6)
                    _columnsHistory.put("id", TableInfo.Column(name = "id", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsHistory.put("title", TableInfo.Column(name = "title", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsHistory.put("poster", TableInfo.Column(name = "poster", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsHistory.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    // language is the second key column, matching PRIMARY KEY(`id`, `language`). A
                    // file whose key lists the two columns in the other order would not match.
                    _columnsHistory.put("language", TableInfo.Column(name = "language", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = 1))
                    _columnsHistory.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    val _foreignKeysHistory = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesHistory = HashSet<TableInfo.Index>(0)
                    val _infoHistory = TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory)
                    val _existingHistory = TableInfo.read(db, "history")
                    if (!_infoHistory.equals(_existingHistory)) {
                        return RoomOpenHelper.ValidationResult(false, "history(com.belvidor.akiyama.data.persistence.entities.HistoryEntity).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory)
                    }
                    val _columnsHistoryEntries = HashMap<String, TableInfo.Column>(6)
                    _columnsHistoryEntries.put("id", TableInfo.Column(name = "id", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsHistoryEntries.put("title", TableInfo.Column(name = "title", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsHistoryEntries.put("poster", TableInfo.Column(name = "poster", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsHistoryEntries.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsHistoryEntries.put("language", TableInfo.Column(name = "language", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = 1))
                    _columnsHistoryEntries.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    // history_entries is checked against the same six-column shape as history but
                    // as a separate table, so a migration must keep both in step. Its failure
                    // message also names HistoryEntity.
                    val _infoHistoryEntries = TableInfo("history_entries", _columnsHistoryEntries, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
                    val _existingHistoryEntries = TableInfo.read(db, "history_entries")
                    if (!_infoHistoryEntries.equals(_existingHistoryEntries)) {
                        return RoomOpenHelper.ValidationResult(false, "history_entries(com.belvidor.akiyama.data.persistence.entities.HistoryEntity).\n Expected:\n" + _infoHistoryEntries + "\n Found:\n" + _existingHistoryEntries)
                    }
                    // Twelve columns for notifications. language is not part of the primary key
                    // but takes part in the unique index below.
                    val _columnsNotifications = HashMap<String, TableInfo.Column>(12)
                    _columnsNotifications.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("animeId", TableInfo.Column(name = "animeId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("animeTitle", TableInfo.Column(name = "animeTitle", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("animeImage", TableInfo.Column(name = "animeImage", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("episodeNumber", TableInfo.Column(name = "episodeNumber", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("language", TableInfo.Column(name = "language", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("isRead", TableInfo.Column(name = "isRead", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("userId", TableInfo.Column(name = "userId", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("createdAt", TableInfo.Column(name = "createdAt", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    _columnsNotifications.put("navArg1", TableInfo.Column(name = "navArg1", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = 1))
                    val _foreignKeysNotifications = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesNotifications = HashSet<TableInfo.Index>(1)
                    // notifications is the only table that expects an index. It must be unique,
                    // named as in the CREATE INDEX, and cover animeId, episodeNumber and language
                    // in that order, all ascending. Changing the name, the order or uniqueness on
                    // only one side fails validation.
                    _indicesNotifications.add(TableInfo.Index("index_notifications_animeId_episodeNumber_language", true, listOf("animeId", "episodeNumber", "language"), listOf("ASC", "ASC", "ASC")))
                    val _infoNotifications = TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications)
                    val _existingNotifications = TableInfo.read(db, "notifications")
                    if (!_infoNotifications.equals(_existingNotifications)) {
                        return RoomOpenHelper.ValidationResult(false, "notifications(com.belvidor.akiyama.data.persistence.entities.NotificationEntity).\n Expected:\n" + _infoNotifications + "\n Found:\n" + _existingNotifications)
                    }
                    // Reached only when all eight tables matched.
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            },
            "5fd3ff9aa29c7110e3c1268c0b076c63",
            "c3bbc9ce3501f5288485042c1abb9fc1",
        )
        // The database name comes from Room's configuration. A null name yields an in-memory
        // database.
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build()
        // The factory given to the builder opens the actual SQLite connection, and openCallback
        // makes it run the delegate above.
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    /**
     * The two empty maps mean no shadow tables and no views. Every table whose changes should
     * reach observers must be named here, spelled as created above. Observers of an unlisted table
     * are never told of changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mapOf(), mapOf(), "favorites", "watched_episodes", "downloads", "filler_episodes", "filler_metadata", "history", "history_entries", "notifications")

    /**
     * Empties every table but keeps the schema and the stored identity hash, so the next open
     * needs no creation or migration. DELETE does not reset the AUTOINCREMENT counters, so new ids
     * continue after the largest one used.
     */
    override fun clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread()
        // writableDatabase opens the file if needed, which first runs the create, migrate or
        // validate steps above.
        val connection = super.openHelper.writableDatabase
        try {
            // All eight deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
            super.beginTransaction()
            connection.execSQL("DELETE FROM `favorites`")
            connection.execSQL("DELETE FROM `watched_episodes`")
            connection.execSQL("DELETE FROM `downloads`")
            connection.execSQL("DELETE FROM `filler_episodes`")
            connection.execSQL("DELETE FROM `filler_metadata`")
            connection.execSQL("DELETE FROM `history`")
            connection.execSQL("DELETE FROM `history_entries`")
            connection.execSQL("DELETE FROM `notifications`")
            super.setTransactionSuccessful()
        } finally {
            // Runs even when a DELETE throws, so the transaction opened above is closed before the
            // cleanup steps that follow.
            super.endTransaction()
            connection.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM fails inside a transaction. It is skipped when this call was nested in an
            // outer transaction that endTransaction left open. Otherwise it rebuilds the file and
            // releases the space the deletes freed.
            if (!connection.inTransaction()) {
                connection.execSQL("VACUUM")
            }
        }
    }

    /**
     * Lists, for each of the six DAO interfaces, the type converter classes its implementation
     * needs. Room checks these against the converters given to the builder when the database is
     * built.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = buildMap {
        put(FavoritesDao::class.java, FavoritesDao_Impl.getRequiredConverters())
        put(WatchedEpisodeDao::class.java, WatchedEpisodeDao_Impl.getRequiredConverters())
        put(DownloadsDao::class.java, DownloadsDao_Impl.getRequiredConverters())
        put(FillerDao::class.java, FillerDao_Impl.getRequiredConverters())
        put(HistoryDao::class.java, HistoryDao_Impl.getRequiredConverters())
        put(NotificationDao::class.java, NotificationDao_Impl.getRequiredConverters())
    }

    /**
     * There are no automatic migrations. Any version change must therefore come from migrations
     * supplied to the builder or from destructive fallback.
     */
    public override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()

    /**
     * No auto migration needs a spec, so Room requires no AutoMigrationSpec to be added on the
     * builder.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = emptySet()

    /**
     * Returns the single FavoritesDao_Impl for this database, built on the first call. The
     * implementation receives this instance, so it works against this database.
     */
    public override fun favoritesDao(): FavoritesDao {
        // Copying the volatile field into a local reads it once. A non-null value skips the lock
        // on every later call.
        val existing = _favoritesDao
        if (existing != null) {
            return existing
        }
        // Locks on the database object itself, the same monitor all six accessors use, so DAO
        // creation is serialized across them.
        synchronized(this) {
            // Checked again under the lock because two threads can both have seen null above. Only
            // the first to enter builds the instance, so callers never receive two different DAOs.
            if (_favoritesDao == null) {
                _favoritesDao = FavoritesDao_Impl(this)
            }
            // Non-null here, because the field was set just above or by a thread that held the
            // lock earlier.
            return _favoritesDao!!
        }
    }

    /**
     * Same fast path and locked second check as favoritesDao, applied to _watchedEpisodeDao.
     */
    public override fun watchedEpisodeDao(): WatchedEpisodeDao {
        val existing = _watchedEpisodeDao
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (_watchedEpisodeDao == null) {
                _watchedEpisodeDao = WatchedEpisodeDao_Impl(this)
            }
            return _watchedEpisodeDao!!
        }
    }

    /**
     * Builds DownloadsDao_Impl over this database at most once; later calls return it without
     * locking.
     */
    public override fun downloadsDao(): DownloadsDao {
        val existing = _downloadsDao
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (_downloadsDao == null) {
                _downloadsDao = DownloadsDao_Impl(this)
            }
            return _downloadsDao!!
        }
    }

    /**
     * Built once under the shared lock. It returns the same FillerDao_Impl to every caller
     * afterward.
     */
    public override fun fillerDao(): FillerDao {
        val existing = _fillerDao
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (_fillerDao == null) {
                _fillerDao = FillerDao_Impl(this)
            }
            return _fillerDao!!
        }
    }

    /**
     * The HistoryDao is built lazily the same way. Its implementation gets this database and
     * therefore its history tables.
     */
    public override fun historyDao(): HistoryDao {
        val existing = _historyDao
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (_historyDao == null) {
                _historyDao = HistoryDao_Impl(this)
            }
            return _historyDao!!
        }
    }

    /**
     * Last accessor with the same pattern. The index checked in onValidateSchema constrains rows
     * that go through this DAO.
     */
    public override fun notificationDao(): NotificationDao {
        val existing = _notificationDao
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (_notificationDao == null) {
                _notificationDao = NotificationDao_Impl(this)
            }
            return _notificationDao!!
        }
    }
}
