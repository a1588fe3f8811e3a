/*
 * Keeps a signed-in, non-anonymous user's favorites, watched-episode history and continue-watching
 * list in step between the device and one Firestore document at users/{uid}/sync/data. syncData
 * reads the local Room favorites and the shared preferences, fetches the remote document, merges
 * each kind of data, writes the result back locally and then uploads it. uploadData skips the read
 * and the merge, pushing only the local state. The toFavoritesEntity/toWatchProgress parsers and
 * the private toMap extensions use the same field keys, so documents written here parse back into
 * the same fields.
 */
package com.belvidor.akiyama.data.persistence

import android.content.Context
import android.util.Log
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object SyncManager {

    private const val TAG = "SyncManager"

    /**
     * Builds an entity from a loosely typed Firestore map, so a missing or wrongly typed field
     * falls back to a default instead of throwing. Numbers go through Number because Firestore may
     * hand back Long or Double. A missing dateAdded becomes the current time and a missing status
     * becomes "PENDING".
     */
    internal fun toFavoritesEntity(map: Map<String, Any?>): FavoritesEntity {
        return FavoritesEntity(
            id = map["id"] as? String ?: "",
            title = map["title"] as? String ?: "",
            type = map["type"] as? String ?: "",
            poster = map["poster"] as? String ?: "",
            genres = (map["genres"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList(),
            dateAdded = (map["dateAdded"] as? Number)?.toLong() ?: System.currentTimeMillis(),
            status = map["status"] as? String ?: "PENDING",
            isAniList = map["isAniList"] as? Boolean ?: false,
            isMal = map["isMal"] as? Boolean ?: false,
            format = map["format"] as? String,
            episodeCount = map["episodeCount"] as? String,
            coverImageHd = map["coverImageHd"] as? String,
            language = map["language"] as? String,
            isLocal = map["isLocal"] as? Boolean ?: false,
            progress = (map["progress"] as? Number)?.toInt() ?: 0,
            isProgressSynced = map["isProgressSynced"] as? Boolean ?: false,
            isManga = map["isManga"] as? Boolean ?: false,
            anilistId = map["anilistId"] as? String,
            malId = map["malId"] as? String
        )
    }

    /**
     * Parses one continue-watching entry the same lenient way: absent strings become "", and
     * absent positions and durations become 0, while the optional fields stay null.
     */
    internal fun toWatchProgress(map: Map<String, Any?>): WatchProgress {
        return WatchProgress(
            animeId = map["animeId"] as? String ?: "",
            animeTitle = map["animeTitle"] as? String ?: "",
            episodeTitle = map["episodeTitle"] as? String ?: "",
            image = map["image"] as? String ?: "",
            lastPosition = (map["lastPosition"] as? Number)?.toLong() ?: 0L,
            totalDuration = (map["totalDuration"] as? Number)?.toLong() ?: 0L,
            episodeUrl = map["episodeUrl"] as? String ?: "",
            anilistId = map["anilistId"] as? String,
            language = map["language"] as? String,
            thumbnailPath = map["thumbnailPath"] as? String,
            quality = map["quality"] as? String,
            audio = map["audio"] as? String
        )
    }

    /**
     * Reads every preference whose key starts with "watched_" and maps the rest of the key to that
     * entry's episode strings; for example "watched_abc" holding {"1","2"} yields "abc" ->
     * ["1","2"]. Keys without the prefix are ignored, and a value that is not a string set yields
     * an empty list.
     */
    internal fun getLocalWatchedHistory(context: Context): Map<String, List<String>> {
        val prefs = context.getSharedPreferences("akiyama_watched_history", Context.MODE_PRIVATE)
        val allPrefs = prefs.all
        val result = mutableMapOf<String, List<String>>()
        for ((key, value) in allPrefs) {
            if (key.startsWith("watched_")) {
                val animeId = key.substringAfter("watched_")
                val set = if (value is Set<*>) value.filterIsInstance<String>() else emptyList()
                result[animeId] = set
            }
        }
        return result
    }

    /**
     * Unions the two maps per anime, with local episodes first and duplicates dropped. For example
     * local {a:[1,2]} and remote {a:[2,3], b:[1]} give {a:[1,2,3], b:[1]}. Anime found only in
     * local are kept unchanged.
     */
    internal fun mergeWatchedHistory(local: Map<String, List<String>>, remote: Map<String, List<String>>): Map<String, List<String>> {
        val merged = local.toMutableMap()
        for ((animeId, episodes) in remote) {
            val localEps = merged[animeId] ?: emptyList()
            merged[animeId] = (localEps + episodes).distinct()
        }
        return merged
    }

    /**
     * Writes each entry as a string set under "watched_" plus the lowercased id. Entries already
     * in the file but absent from history are not removed. apply() commits asynchronously.
     */
    internal fun saveWatchedHistory(context: Context, history: Map<String, List<String>>) {
        val prefs = context.getSharedPreferences("akiyama_watched_history", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        for ((animeId, episodes) in history) {
            editor.putStringSet("watched_${animeId.lowercase()}", episodes.toSet())
        }
        editor.apply()
    }

    /**
     * Returns at once, doing nothing, when no one is signed in or the user is anonymous. The work
     * then runs in a new IO coroutine that the caller cannot await or cancel, and any exception is
     * only logged.
     */
    fun syncData(context: Context) {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        if (user.isAnonymous) return

        val uid = user.uid
        // Room DAO calls and Firestore awaits run here off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appContext = context.applicationContext
                val entryPoint = EntryPointAccessors.fromApplication(appContext, SyncEntryPoint::class.java)
                val favoritesDao = entryPoint.database().favoritesDao()
                val repository = entryPoint.favoritesRepository()

                // 1. Gather local data
                val localFavsRaw = favoritesDao.getFavorites()
                // Favorites flagged as none of AniList, MAL or local are treated as local, and
                // only local favorites are pushed; remote-service entries stay device-only.
                val localFavs = localFavsRaw.map {
                    if (!it.isAniList && !it.isMal && !it.isLocal) {
                        it.copy(isLocal = true)
                    } else it
                }.filter { it.isLocal } // We only push local favorites
                val localHistory = getLocalWatchedHistory(context)
                val localProgressList = WatchProgressManager.getProgressList(context, false)

                // 2. Fetch remote data
                val docRef = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(uid)
                    .collection("sync")
                    .document("data")

                // Suspends until Firestore answers. A network or permission failure throws into
                // the catch below.
                val snapshot = docRef.get().await()

                // If there is no remote document, upload local data immediately
                if (snapshot.data == null) {
                    // uploadData starts its own coroutine, so this one ends before that upload
                    // finishes.
                    uploadData(context)
                    return@launch
                }

                // Entries that are not maps are dropped, and keys are stringified so the lenient
                // parsers can read them.
                val remoteFavsList = snapshot.get("favorites") as? List<*>
                val remoteFavs = remoteFavsList?.mapNotNull { item ->
                    (item as? Map<*, *>)?.entries
                        ?.associate { it.key.toString() to it.value }
                        ?.let { toFavoritesEntity(it) }
                } ?: emptyList()

                val remoteHistoryMap = snapshot.get("watched_history") as? Map<*, *>
                // Episode values that are not lists become empty lists; list items are turned into
                // strings, and null items are dropped.
                val remoteHistory = remoteHistoryMap?.entries?.associate {
                    it.key.toString() to ((it.value as? List<*>)?.mapNotNull { item -> item?.toString() } ?: emptyList())
                } ?: emptyMap()

                val remoteProgressList = snapshot.get("continue_watching") as? List<*>
                val remoteProgress = remoteProgressList?.mapNotNull { item ->
                    (item as? Map<*, *>)?.entries
                        ?.associate { it.key.toString() to it.value }
                        ?.let { toWatchProgress(it) }
                } ?: emptyList()

                // 3. Merge data
                // Favorites: combine all, keyed by ID (remote entries replace local ones with the same ID)
                val mergedFavs = (localFavs + remoteFavs).associateBy { it.id }.values.toList()

                // History: combine and unique
                val mergedHistory = mergeWatchedHistory(localHistory, remoteHistory)

                // Progress: merge and pick max lastPosition for duplicates
                val rawProgress = localProgressList + remoteProgress
                // An episode is identified by animeId plus episodeTitle. For example local "7_Ep
                // 3" at 120000 and remote "7_Ep 3" at 300000 keep the remote entry. maxByOrNull
                // keeps the first maximum, so on a tie the local entry wins. groupBy never
                // produces an empty group, so the first() fallback is not reached.
                val groupedProgress = rawProgress.groupBy { "${it.animeId}_${it.episodeTitle}" }
                val mergedProgress = groupedProgress.values
                    .map { list -> list.maxByOrNull { it.lastPosition } ?: list.first() }

                // 4. Save merged data locally
                // Save Room DB
                favoritesDao.insertAllFavorites(mergedFavs)
                // Runs after the insert so the repository reloads rows that already include the
                // merged favorites.
                repository.refreshFavoritesFromDb()

                // Save History
                saveWatchedHistory(context, mergedHistory)

                // Save Continue Watching list as JSON
                val prefs = context.getSharedPreferences("akiyama_watch_progress", Context.MODE_PRIVATE)
                // The merged list replaces the whole stored JSON under "progress_list" rather than
                // being appended to it.
                prefs.edit().putString("progress_list", Gson().toJson(mergedProgress)).apply()

                // 5. Upload merged data to Firestore
                val mergedData = mapOf(
                    "favorites" to mergedFavs.map { it.toMap() },
                    "watched_history" to mergedHistory,
                    "continue_watching" to mergedProgress.map { it.toMap() },
                    "last_updated" to System.currentTimeMillis()
                )

                // With merge, fields left out of mergedData stay in the document, while the fields
                // written here take the merged values.
                docRef.set(mergedData, SetOptions.merge()).await()

            } catch (e: Exception) {
                // Any failure part-way, for example after the local saves but before the upload,
                // leaves the local merge in place and is only logged.
                Log.e(TAG, "Sync failed", e)
            }
        }
    }

    /**
     * Overwrites the remote sync fields with this device's state without reading them first, so
     * remote-only favorites, history or progress in these fields are replaced. It has the same
     * sign-in guard and detached IO coroutine as syncData.
     */
    fun uploadData(context: Context) {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        if (user.isAnonymous) return

        val uid = user.uid
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appContext = context.applicationContext
                val entryPoint = EntryPointAccessors.fromApplication(appContext, SyncEntryPoint::class.java)
                val favoritesDao = entryPoint.database().favoritesDao()

                val localFavsRaw = favoritesDao.getFavorites()
                // Uses the same local-favorite rule as syncData, so both paths upload the same
                // subset.
                val localFavs = localFavsRaw.map {
                    if (!it.isAniList && !it.isMal && !it.isLocal) {
                        it.copy(isLocal = true)
                    } else it
                }.filter { it.isLocal }
                val localHistory = getLocalWatchedHistory(context)
                val localProgressList = WatchProgressManager.getProgressList(context, false)

                val mergedData = mapOf(
                    "favorites" to localFavs.map { it.toMap() },
                    "watched_history" to localHistory,
                    "continue_watching" to localProgressList.map { it.toMap() },
                    "last_updated" to System.currentTimeMillis()
                )

                // Targets the same document path that syncData reads, so a later sync merges
                // against this upload.
                FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(uid)
                    .collection("sync")
                    .document("data")
                    .set(mergedData, SetOptions.merge())
                    .await()

            } catch (e: Exception) {
                Log.e(TAG, "Upload failed", e)
            }
        }
    }

    /**
     * Field names must match the keys read in toFavoritesEntity; renaming one here makes that
     * field fall back to its default on the next sync.
     */
    private fun FavoritesEntity.toMap(): Map<String, Any?> {
        return mapOf(
            "id" to this.id,
            "title" to this.title,
            "type" to this.type,
            "poster" to this.poster,
            "genres" to this.genres,
            "dateAdded" to this.dateAdded,
            "status" to this.status,
            "isAniList" to this.isAniList,
            "isMal" to this.isMal,
            "format" to this.format,
            "episodeCount" to this.episodeCount,
            "coverImageHd" to this.coverImageHd,
            "language" to this.language,
            "isLocal" to this.isLocal,
            "progress" to this.progress,
            "isProgressSynced" to this.isProgressSynced,
            "isManga" to this.isManga,
            "anilistId" to this.anilistId,
            "malId" to this.malId
        )
    }

    /**
     * Keys mirror toWatchProgress, so an uploaded entry parses back into the same fields,
     * including the nullable ones stored as null.
     */
    private fun WatchProgress.toMap(): Map<String, Any?> {
        return mapOf(
            "animeId" to this.animeId,
            "animeTitle" to this.animeTitle,
            "episodeTitle" to this.episodeTitle,
            "image" to this.image,
            "lastPosition" to this.lastPosition,
            "totalDuration" to this.totalDuration,
            "episodeUrl" to this.episodeUrl,
            "anilistId" to this.anilistId,
            "language" to this.language,
            "thumbnailPath" to this.thumbnailPath,
            "quality" to this.quality,
            "audio" to this.audio
        )
    }
}
