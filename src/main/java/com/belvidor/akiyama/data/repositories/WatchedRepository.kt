/*
 * Keeps, for each anime, a set of watched episode IDs in one private SharedPreferences file, under
 * a key normalized by generateKey. Lookups that miss the normalized key search for a legacy key
 * matching the raw ID, move its set under the normalized key and delete the old entry. Each mark
 * or unmark call migrates first, then writes a copied, modified set and calls
 * SyncManager.uploadData after the write.
 */
package com.belvidor.akiyama.data.repositories

import android.content.Context
import android.content.SharedPreferences
import com.belvidor.akiyama.data.persistence.SyncManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashSet
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WatchedRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val PREFS_NAME = "akiyama_watched_history"

    /**
     * Generates a standard key for the episode set in SharedPreferences.
     */
    private fun generateKey(animeId: String): String {
        if (animeId.isEmpty()) return "watched_unknown"
        // Example: " /Shows/One-Piece/ " trims to "Shows/One-Piece", keeps the last segment
        // "One-Piece" and yields "watched_one-piece".
        var safe = animeId.trim().trimStart('/').trimEnd('/')
        if ('/' in safe) {
            safe = safe.substringAfterLast("/")
        }
        return "watched_${safe.lowercase()}"
    }

    /**
     * Performs a silent migration from legacy versions of the watched-tracking key 
     * to the unified key format if not already done.
     */
    private fun migrateLegacyIfNeeded(prefs: SharedPreferences, key: String, animeId: String) {
        // Once the normalized key exists, legacy entries are never consulted again for this anime.
        if (prefs.contains(key)) return
        val allEntries = prefs.all
        val matchingEntry = allEntries.entries.firstOrNull { entry ->
            val entryKey = entry.key
            // Only entries with the watched_ prefix are candidates, and the first match in map
            // iteration order wins.
            if (entryKey == null || !entryKey.startsWith("watched_", ignoreCase = true)) return@firstOrNull false
            val parsedInnerKey = entryKey.removePrefix("watched_")
            parsedInnerKey == animeId || parsedInnerKey == animeId.trim('/')
        }
        
        if (matchingEntry != null) {
            val oldKey = matchingEntry.key
            val oldValue = matchingEntry.value
            // A legacy value that is not a set becomes an empty set, and only its String elements
            // are kept.
            val s = if (oldValue is Set<*>) {
                oldValue.filterIsInstance<String>().toSet()
            } else {
                emptySet<String>()
            }
            prefs.edit().putStringSet(key, s).apply()
            // When the legacy key already equals the normalized key, it must not be removed, or
            // the set just written would be lost.
            if (oldKey != key) {
                prefs.edit().remove(oldKey).apply()
            }
        }
    }

    fun getWatchedEpisodes(animeId: String): List<String> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val key = generateKey(animeId)

        val existingSet = prefs.getStringSet(key, null)
        // Returns the episodes in the set's iteration order, which is unordered.
        if (existingSet != null) return existingSet.toList()

        // Same legacy lookup and move as migrateLegacyIfNeeded, done inline so the migrated set
        // can be returned directly.
        val allEntries = prefs.all
        val matchingEntry = allEntries.entries.firstOrNull { entry ->
            val entryKey = entry.key
            if (entryKey == null || !entryKey.startsWith("watched_", ignoreCase = true)) return@firstOrNull false
            val parsedInnerKey = entryKey.removePrefix("watched_")
            parsedInnerKey == animeId || parsedInnerKey == animeId.trim('/')
        }

        if (matchingEntry != null) {
            val oldKey = matchingEntry.key
            val oldValue = matchingEntry.value
            val s = if (oldValue is Set<*>) {
                oldValue.filterIsInstance<String>().toSet()
            } else {
                emptySet<String>()
            }

            prefs.edit().putStringSet(key, s).apply()
            if (oldKey != key) {
                prefs.edit().remove(oldKey).apply()
            }
            return s.toList()
        }

        return emptyList()
    }

    fun markEpisodeAsWatched(animeId: String, episodeId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val key = generateKey(animeId)
        migrateLegacyIfNeeded(prefs, key, animeId)
        val watchedSet = prefs.getStringSet(key, mutableSetOf()) ?: mutableSetOf()
        // A copy is needed because Android forbids modifying the set returned by getStringSet, and
        // writing that same instance back may not be persisted.
        val newSet = HashSet(watchedSet)
        newSet.add(episodeId)
        prefs.edit().putStringSet(key, newSet).commit() // Forzar escritura inmediata en disco
        // Upload runs after commit has returned, so the stored set already includes the new
        // episode.
        SyncManager.uploadData(context)
    }

    fun markEpisodesAsWatched(animeId: String, episodeIds: List<String>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val key = generateKey(animeId)
        migrateLegacyIfNeeded(prefs, key, animeId)
        val watchedSet = prefs.getStringSet(key, emptySet()) ?: emptySet()
        val newSet = HashSet(watchedSet)
        // IDs already present are absorbed by the set, and an empty list still rewrites and
        // uploads.
        newSet.addAll(episodeIds)
        prefs.edit().putStringSet(key, newSet).apply()
        SyncManager.uploadData(context)
    }

    fun unmarkEpisodeAsWatched(animeId: String, episodeId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val key = generateKey(animeId)
        migrateLegacyIfNeeded(prefs, key, animeId)
        val watchedSet = prefs.getStringSet(key, mutableSetOf()) ?: mutableSetOf()
        val newSet = HashSet(watchedSet)
        // Removing an ID that is absent leaves the set unchanged, but it is still saved and
        // uploaded.
        newSet.remove(episodeId)
        prefs.edit().putStringSet(key, newSet).apply()
        SyncManager.uploadData(context)
    }
}
