package com.belvidor.akiyama.data.recovery

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.belvidor.akiyama.data.utils.Prefs
import java.io.File

object RecoveryManager {

    private const val TAG = "RecoveryManager"

    /**
     * Steps are independent; the first two swallow their own errors, favorites errors reach the
     * catch below.
     */
    fun runRecovery(context: Context) {
        try {
            // 1. Recover Watched Prefs (akiyama_watched_history.xml)
            recoverWatchedPrefs(context)

            // 2. Recover "Continue Watching" (watch_progress)
            recoverContinueWatching(context)

            // 3. Recover Favorites (Database)
            recoverFavoritesTable(context)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun recoverWatchedPrefs(context: Context) {
        try {
            val prefsName = "akiyama_watched_history"
            val prefsFile = File(context.applicationInfo.dataDir, "shared_prefs/$prefsName.xml")

            if (!prefsFile.exists()) {
                return
            }

            val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // Iterate over all entries to find keys that need lowercasing
            val allEntries = prefs.all.keys.toList() // Copy to avoid concurrent modification

            for (key in allEntries) {
                // Keys starting with "watched_", in any case
                if (key.startsWith("watched_", ignoreCase = true)) {
                    // Example: key "watched_Ep12 " gives suffix "Ep12", then fixed key
                    // "watched_ep12".
                    val suffix = key.substringAfter("watched_").trim()
                    val fixedSuffix = suffix.lowercase()
                    val fixedKey = "watched_$fixedSuffix"

                    // If the key is different (e.g. has uppercase) and doesn't exist yet (avoid overwrite)
                    if (fixedKey != key && !prefs.contains(fixedKey)) {
                        // Let's copy
                        val value = prefs.getStringSet(key, null)
                        // Only string-set values are moved; other value types keep their key.
                        if (value != null) {
                            editor.putStringSet(fixedKey, value)
                            editor.remove(key) // Remove old
                        }
                    }
                }
            }

            // All moves are queued in one editor and written once, after the loop.
            editor.apply()
        } catch (e: Exception) {
            // Recovery is best effort
        }
    }

    private fun recoverContinueWatching(context: Context) {
        try {
            val possibleNames = listOf("watch_progress", "continue_watching", "continue_progress")
            val targetName = "akiyama_watch_progress"
            val targetPrefs = context.getSharedPreferences(targetName, Context.MODE_PRIVATE)

            // Target already holds progress, nothing to recover
            if (targetPrefs.contains("progress_list")) {
                // Existing progress is never overwritten by older data.
                return
            }

            // Names are tried in list order; the first holding "progress_list" wins.
            for (name in possibleNames) {
                val sourcePrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                val jsonData = sourcePrefs.getString("progress_list", null)
                if (jsonData != null) {

                    targetPrefs.edit().putString("progress_list", jsonData).apply()
                    return // recovered one, stop looking
                }
            }
        } catch (e: Exception) {
            // Recovery is best effort
        }
    }

    private fun recoverFavoritesTable(context: Context) {
        val dbName = "akiyama_db"
        val dbPath = context.getDatabasePath(dbName)

        if (!dbPath.exists()) {
            return
        }

        // Open DB directly via Android API
        val db: SQLiteDatabase = try {
            // Any failure to open read-write skips favorites recovery entirely.
            SQLiteDatabase.openDatabase(dbPath.path, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Exception) {
            return
        }

        try {
            // 1. Check if current "favorites" is empty
            val currentCount = try {
                val c = db.rawQuery("SELECT COUNT(*) FROM favorites", null)
                var count = 0
                if (c.moveToFirst()) count = c.getInt(0)
                c.close()
                count
            } catch (e: Exception) {
                0 // Table might not exist or error
            }

            // Rows are copied only into an empty table; a failed count counts as 0.
            if (currentCount > 0) {
                return
            }

            // 2. Find old tables
            val tables = try {
                // LIKE matches any table name containing "favorites"; the live table is excluded
                // so it is never copied onto itself.
                val cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%favorites%';", null)
                val found = mutableListOf<String>()
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0)
                    if (name != "favorites") found.add(name)
                }
                cursor.close()
                found
            } catch (e: Exception) {
                return
            }

            for (tableName in tables) {
                try {
                    // Direct copy (same schema)
                    db.execSQL("INSERT INTO favorites SELECT * FROM $tableName")
                    // Stops at the first table whose rows copy over.
                    return // Recovered
                } catch (e2: Exception) {
                    // Schema mismatch, copy the common columns only
                    try {
                        // Get columns of Target and Source
                        val targetCols = getColumns(db, "favorites")
                        val sourceCols = getColumns(db, tableName)

                        // Find Intersection
                        val commonCols = targetCols.intersect(sourceCols).toList()

                        // With no shared columns, nothing is copied and the next table is tried.
                        if (commonCols.isNotEmpty()) {
                            val colsString = commonCols.joinToString(",")
                            // Lists only columns present in both tables, so differing column order
                            // or extra columns do not matter.
                            db.execSQL("INSERT INTO favorites ($colsString) SELECT $colsString FROM $tableName")
                            return // Recovered
                        }
                    } catch (e3: Exception) {

                    }

                    // 3. Set the current language where it is missing
                    try {
                        // Reached only when neither copy from this table returned; fills NULL
                        // language with the current setting.
                        val defaultLang = Prefs.language.code
                        db.execSQL("UPDATE favorites SET language = '$defaultLang' WHERE language IS NULL")
                    } catch (ex: Exception) { }
                }
            }
        } finally {
            // Runs on every return inside the try, so the handle is always closed once opened.
            db.close()
        }
    }

    private fun getColumns(db: SQLiteDatabase, table: String): List<String> {
        val list = mutableListOf<String>()
        val c = db.rawQuery("PRAGMA table_info($table)", null)
        while (c.moveToNext()) {
            // "name" is usually at index 1
            val name = c.getString(c.getColumnIndexOrThrow("name"))
            list.add(name)
        }
        c.close()
        return list
    }
}
