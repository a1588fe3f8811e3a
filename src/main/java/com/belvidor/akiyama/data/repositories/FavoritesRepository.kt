/*
 * Keeps the user's favorites in a local table, publishes a filtered and deduplicated copy to
 * observers, pushes changes to AniList and MyAnimeList, and merges lists pulled from those
 * trackers. Each change writes through the DAO and then calls loadFavorites to rebuild the
 * published list. Most changes then call SyncManager.uploadData. Rows are compared by getCleanId,
 * whose result depends on the language preferences, and by normalizeTitle, so those two functions
 * decide what counts as the same entry. The two tracker sync methods match each online entry to a
 * local row, collect upserts and removals, write them in batches and report progress through
 * syncState, which callers also drive with the signal and reset methods.
 */
package com.belvidor.akiyama.data.repositories

import android.content.Context
import androidx.lifecycle.asLiveData
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity
import com.belvidor.akiyama.data.persistence.mappers.FavoritesMapper
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.anilist.AniListAnimeEntry
import app.anilist.DeleteEntryAction
import app.anilist.MalUpdater
import app.anilist.AniListApi.toAniListStatus

/**
 * As a singleton, every caller shares favoritesFlow, syncState and syncJob. The init block starts
 * IO work as soon as the instance is built.
 */
@Singleton
class FavoritesRepository @Inject constructor(
    internal val favoritesDao: FavoritesDao,
    internal val watchedRepository: WatchedRepository,
    private val watchedEpisodeDao: WatchedEpisodeDao,
    private val latestAnimeRepository: LatestAnimeRepository,
    private val animeRepository: AnimeRepository,
    @ApplicationContext internal val context: Context
) {
    /**
     * Holds the list last built by loadFavorites. It stays empty until the first load in the init
     * coroutine finishes.
     */
    private val favoritesFlow = MutableStateFlow(listOf<FavoritesEntity>())

    /**
     * LiveData view for the UI. It changes only when loadFavorites assigns favoritesFlow.
     */
    val favoritesList = favoritesFlow.asLiveData()

    /**
     * Import progress. The sync methods set Working(index, total) on every tenth entry. Inside
     * this class, Finished is set only through signalSyncFinished.
     */
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState = _syncState.asStateFlow()

    var hasPerformedInitialSync = false
    /**
     * Within this class it is only cancelled, by the two clear methods, and state is reset to Idle
     * before the wipe.
     */
    var syncJob: Job? = null

    init {
        // 🔥 LIMPIEZA DE IDs LOCALES: Los items locales con ID numérico (legacy)
        // dejan de marcarse como locales.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val all = favoritesDao.getFavorites()
                // Selects rows flagged local whose id is made only of digits. An empty id also
                // passes, because all{} is true for an empty string.
                val localWithNumericIds = all.filter { it.isLocal && it.id.all { c -> c.isDigit() } }
                if (localWithNumericIds.isNotEmpty()) {
                    // The copies keep their ids and change only isLocal. Any exception in this
                    // block is swallowed, so the load below still runs.
                    favoritesDao.insertAllFavorites(localWithNumericIds.map { it.copy(isLocal = false) })
                }
            } catch (e: Exception) { }
            // Publishes the first list whether or not the cleanup succeeded.
            loadFavorites()
        }
    }
    

    /**
     * Returns the DAO's getFavorites result as is. loadFavorites, by contrast, reads
     * getFavoritesByLanguage and deduplicates.
     */
    suspend fun getAllFavorites(): List<FavoritesEntity> {
        return favoritesDao.getFavorites()
    }

    suspend fun syncSingleAnimeProgress(anime: FavoritesEntity) {
        // Rows with no progress, or already flagged synced, are skipped. Example: progress 12 with
        // the flag false records episodes 1..12 and then sets the flag. An exception leaves the
        // flag false, so a later call retries.
        if (anime.progress <= 0 || anime.isProgressSynced) return
        
        try {
            // Usamos la función centralizada para sincronizar ambos IDs si es necesario
            syncWatchedEpisodes(anime.id, anime.title, anime.progress, isEnglish = false, isManga = anime.isManga)
            // syncWatchedEpisodes passes recording errors on, so the flag is set only when the
            // episodes were recorded or nothing was needed.
            favoritesDao.updateProgressSynced(anime.id, true)
        } catch (e: Exception) { }
    }

    /**
     * Records episodes 1..maxEpisode as watched both in watchedRepository and in
     * watchedEpisodeDao. The id used is the clean id, or for anime outside English mode the first
     * search hit's id, and in that case the original clean id is written as well.
     */
    private suspend fun syncWatchedEpisodes(primaryId: String, title: String, maxEpisode: Int, isEnglish: Boolean = false, isManga: Boolean = false) {
        val cleanId = getCleanId(primaryId)
        val internalPrefix = if (isManga) "_manga" else ""
        // For manga the suffix is appended to the clean id, e.g. "123" becomes "123_manga", so
        // manga and anime with the same id keep separate histories.
        var idToUse = cleanId + internalPrefix
        var secondaryId: String? = null
        
        // Solo para anime y fuera del modo inglés se busca el ID alternativo por título
        if (!isEnglish && !isManga) {
            try {
                // If the search fails, the clean id is used alone.
                val searchResults = latestAnimeRepository.searchAnime(title)
                if (searchResults.isNotEmpty()) {
                    val inkaiId = getCleanId(searchResults.first().id)
                    // Ids are swapped only when the hit differs. Example: clean id "abc" with hit
                    // "xyz" records under "xyz" first and then also under "abc".
                    if (inkaiId != cleanId) {
                        idToUse = inkaiId
                        secondaryId = cleanId
                    }
                }
            } catch (e: Exception) { }
        }
        
        val watchedInfos = watchedRepository.getWatchedEpisodes(idToUse)
        // Only the highest numeric episode stored for the chosen id counts. Non-numeric entries
        // are ignored, and having none gives 0.
        val alreadyWatchedMax = watchedInfos.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0
        
        // Example: maxEpisode 12 with episode 12 already stored stops here. With only up to 8
        // stored, the whole range 1..12 is written again, not just 9..12.
        if (maxEpisode <= alreadyWatchedMax) return

        val episodesToRecord = (1..maxEpisode).map { it.toString() }
        watchedRepository.markEpisodesAsWatched(idToUse, episodesToRecord)
        if (secondaryId != null) {
            watchedRepository.markEpisodesAsWatched(secondaryId, episodesToRecord)
        }
        
        // Sincronizar en Room directamente
        val timestamp = System.currentTimeMillis()
        // Every row shares one timestamp. The secondary id is written only when the search swapped
        // the ids.
        episodesToRecord.forEach { ep ->
            watchedEpisodeDao.insertWatchedEpisode(
                WatchedEpisodeEntity(idToUse, ep, timestamp)
            )
        }
        if (secondaryId != null) {
            episodesToRecord.forEach { ep ->
                watchedEpisodeDao.insertWatchedEpisode(
                    WatchedEpisodeEntity(secondaryId, ep, timestamp)
                )
            }
        }
    }

    // Mayor episodio visto entre todos los IDs relacionados con el título
    internal suspend fun getMaxWatchedProgress(title: String, vararg ids: String): Int {
        // Starts from the ids given, which are not cleaned. It adds the clean id of every favorite
        // whose normalized title equals this title, plus the first search hit. Example: id "a"
        // with 1..5 watched and the hit with 1..9 gives 9.
        val idsToCheck = mutableSetOf(*ids)
        val normalizedTitle = normalizeTitle(title)
        favoritesDao.getFavorites().forEach { fav ->
            if (normalizedTitle.isNotEmpty() && normalizeTitle(fav.title) == normalizedTitle) {
                idsToCheck.add(getCleanId(fav.id))
            }
        }
        try {
            val foundId = latestAnimeRepository.searchAnime(title).firstOrNull()?.id
            if (foundId != null) {
                idsToCheck.add(getCleanId(foundId))
            }
        } catch (e: Exception) { }
        // Takes the maximum over every id's numeric episodes. If no id has any, the result is 0.
        return idsToCheck.flatMap { id ->
            watchedRepository.getWatchedEpisodes(id).mapNotNull { it.toIntOrNull() }
        }.maxOrNull() ?: 0
    }

    suspend fun isFavorite(id: String?, title: String? = null): Boolean {
        fun cleanTitle(title: String?): String {
            if (title.isNullOrEmpty()) return ""
            return title.lowercase()
                .replace(Regex("[^a-z0-9\\s]"), " ")
                .trim()
                .replace(Regex("\\s+"), " ")
        }

        // A null or empty id cleans to "", which still matches any stored row whose clean id is
        // also empty.
        val cleanId = getCleanId(id)
        val allFavorites = favoritesDao.getFavorites()
        
        // 1. Match exacto por URL/ID
        if (allFavorites.any { getCleanId(it.id) == cleanId }) return true

        // 2. Match por título
        if (!title.isNullOrEmpty()) {
            val cleanTitleSearch = cleanTitle(title)
            // Containment is checked in both directions. A search for "one" matches any favorite
            // whose cleaned title contains "one". A favorite whose cleaned title is empty matches
            // every search, because every string contains "".
            return allFavorites.any { fav ->
                val cleanFavTitle = cleanTitle(fav.title)
                // Match si el título es idéntico o si uno contiene al otro
                cleanFavTitle == cleanTitleSearch || 
                cleanFavTitle.contains(cleanTitleSearch) || 
                cleanTitleSearch.contains(cleanFavTitle)
            }
        }
        
        // Reached only when no id matched and no title was given.
        return false
    }

    /**
     * Returns true on both paths. Only a new row takes the status, anilistId and malId arguments.
     * An existing row matched by clean id only has its language and local flag refreshed.
     */
    suspend fun addFavorite(anime: Anime, anilistId: String? = null, malId: String? = null, status: String = "PENDING"): Boolean {
        val id = getCleanId(anime.id)
        val savedFavorites = favoritesDao.getFavorites()
        val saved = savedFavorites.find { getCleanId(it.id) == id }
        val currentLanguage = Prefs.language.code
        
        if (saved == null) {
            // ACCESO A TOKENS PARA SINCRONIZACIÓN
            val authPrefs = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
            val anilistToken = authPrefs.getString("anilist_token", null)
            val malToken = Prefs.getMalAccessToken()
            
            val hasAnyToken = !anilistToken.isNullOrEmpty() || (malToken != null && malToken.isNotEmpty())

            // The row is stored under the clean id so later getCleanId comparisons match it.
            // Tracker flags stay false even when tracker ids are passed in.
            val entity = FavoritesMapper.animeToFavoritesMapper(anime.copy(id = id)).copy(
                status = status,
                isAniList = false,
                isMal = false,
                language = currentLanguage,
                isLocal = true,
                anilistId = anilistId,
                malId = malId
            )
            // Insert first, then republish, then upload, so the published list already contains
            // the row when the upload starts.
            favoritesDao.insertFavorites(entity)
            loadFavorites()
            SyncManager.uploadData(context)
            
            // SINCRONIZACIÓN EN BACKGROUND (acciones online)
            if (Prefs.getAutoLinkToTrackers()) CoroutineScope(Dispatchers.IO).launch {
                // Tokens were read before launch. This push runs only with auto-linking on and a
                // token present, and its failures are dropped.
                try {
                    // AniList sync
                    if (!anilistToken.isNullOrEmpty()) {
                        // Falls back to the row id when it is numeric. A non-numeric id with no
                        // anilistId skips AniList.
                        val aniID = entity.anilistId?.toIntOrNull() ?: entity.id.toIntOrNull()
                        if (aniID != null) {
                            app.anilist.AniListApi.updateProgress(
                                accessToken = anilistToken,
                                mediaId = aniID,
                                progress = entity.progress,
                                status = toAniListStatus(entity.status)
                            )
                        }
                    }
                    
                    // MAL sync
                    if (!malToken.isNullOrEmpty()) {
                        // The same fallback applies to MAL: an explicit malId first, otherwise a
                        // numeric row id.
                        val malIdInt = entity.malId?.toIntOrNull() ?: entity.id.toIntOrNull()
                        if (malIdInt != null) {
                            // Example: "PENDING" maps to "plan_to_read" for manga and to
                            // "plan_to_watch" for anime. Any status not listed maps to "reading"
                            // or "watching".
                            val malStatus = if (entity.isManga) {
                                when(entity.status) {
                                    "PAUSED" -> "on_hold"; "DROPPED" -> "dropped"; "PENDING" -> "plan_to_read"; "COMPLETED" -> "completed"; else -> "reading"
                                }
                            } else {
                                when(entity.status) {
                                    "PAUSED" -> "on_hold"; "DROPPED" -> "dropped"; "PENDING" -> "plan_to_watch"; "COMPLETED" -> "completed"; else -> "watching"
                                }
                            }
                            // Only the counter that matches the kind is sent. The other one is
                            // null.
                            AnimeMalMapper.updateEntry(
                                accessToken = malToken,
                                malId = malIdInt,
                                status = malStatus,
                                numWatchedChapters = if (entity.isManga) entity.progress else null,
                                numWatchedEpisodes = if (!entity.isManga) entity.progress else null,
                                isManga = entity.isManga
                            )
                        }
                    }
                } catch (e: Exception) { }
            }
            return true
        } else {
            // Actualizar idioma y marcar como local, salvo que ya sea local con el idioma actual
            if (!(saved.isLocal && saved.language == currentLanguage)) {
                val updated = saved.copy(language = currentLanguage, isLocal = true)
                favoritesDao.insertFavorites(updated)
                loadFavorites()
                SyncManager.uploadData(context)
            }
            return true
        }
    }

    suspend fun removeFavorite(anime: Anime) {
        val id = getCleanId(anime.id)
        val title = normalizeTitle(anime.title)
        // Manga is inferred from the type text containing "manga". A null type counts as anime.
        val isManga = anime.type?.lowercase()?.contains("manga") == true
        
        // Buscamos cualquier copia del mismo anime (por ID o por título)
        val allFavorites = favoritesDao.getFavorites()
        // Every copy with the same clean id, or the same normalized title and kind, is removed,
        // and each one is removed from the trackers one after another. An empty title matches no
        // other row by title.
        val toRemove = allFavorites.filter { 
            getCleanId(it.id) == id || 
            (title.isNotEmpty() && normalizeTitle(it.title) == title && it.isManga == isManga)
        }

        toRemove.forEach { entity ->
            favoritesDao.removeFavorite(entity)
            removeFromTrackersIfEnabled(entity)
        }
        
        // The list is republished and uploaded once, after all deletions.
        loadFavorites()
        SyncManager.uploadData(context)
    }

    /**
     * Needs auto-linking on, a token and a numeric tracker id. Unlike addFavorite and
     * updateStatus, it does not fall back to the row id, so a row with no anilistId or malId is
     * not removed remotely. Local rows count for both trackers. Each tracker's exception is
     * swallowed separately, so a failure on one does not stop the other.
     */
    private suspend fun removeFromTrackersIfEnabled(entity: FavoritesEntity) {
        if (!Prefs.getAutoLinkToTrackers()) return
        
        val authPrefs = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
        val anilistToken = authPrefs.getString("anilist_token", null)
        val malToken = Prefs.getMalAccessToken()
        
        val platformId = entity.anilistId?.toIntOrNull()
        val malId = entity.malId?.toIntOrNull()
        
        // Borrar de AniList
        if ((entity.isAniList || entity.isLocal) && !anilistToken.isNullOrEmpty() && platformId != null) {
            try {
                withContext(Dispatchers.IO) {
                    // The action is built with the token and id and then invoked inside the IO
                    // context.
                    DeleteEntryAction(
                        accessToken = anilistToken,
                        mediaId = platformId
                    )()
                }
            } catch (e: Exception) {}
        }
        
        // Borrar de MAL
        if ((entity.isMal || entity.isLocal) && !malToken.isNullOrEmpty() && malId != null) {
            try {
                // Runs under IO combined with a DeleteEntryCoroutine context element built from
                // the token, the MAL id and the manga flag.
                withContext(Dispatchers.IO, app.anilist.DeleteEntryCoroutine(malToken, malId, entity.isManga))
            } catch (e: Exception) {}
        }
    }

    /**
     * Cancels syncJob and resets the state to Idle before the DAO clears the AniList rows. The
     * list is then republished.
     */
    suspend fun clearAniListFavorites() {
        syncJob?.cancel()
        _syncState.value = SyncState.Idle
        favoritesDao.clearAniListFavoritesSafe()
        loadFavorites()
    }

    /**
     * The MAL counterpart of clearAniListFavorites, in the same order.
     */
    suspend fun clearMalFavorites() {
        syncJob?.cancel()
        _syncState.value = SyncState.Idle
        favoritesDao.clearMalFavoritesSafe()
        loadFavorites()
    }

    /**
     * A row with neither tracker flag is forced to local. Example: isAniList, isMal and isLocal
     * all false saves with isLocal true. A null language takes the current one, so the
     * current-language load returns the row.
     */
    suspend fun saveFavoriteEntity(anime: FavoritesEntity) {
        val id = getCleanId(anime.id)
        val currentLanguage = Prefs.language.code
        val isLocalEffective = anime.isLocal || (!anime.isAniList && !anime.isMal)
        // Usamos el idioma que viene del objeto, o el actual si es un objeto nuevo/importado
        val finalEntity = anime.copy(id = id, isLocal = isLocalEffective, language = anime.language ?: currentLanguage)
        
        favoritesDao.insertFavorites(finalEntity)
        loadFavorites()
        SyncManager.uploadData(context)
    }

    suspend fun deleteFavoriteEntity(anime: FavoritesEntity) {
        val cleanId = getCleanId(anime.id)
        // The DAO delete uses the clean id. Tracker removal below gets the original entity, but it
        // reads only its flags and tracker ids, never its id.
        val entity = anime.copy(id = cleanId)
        
        favoritesDao.removeFavorite(entity)
        
        // Borrar de trackers
        removeFromTrackersIfEnabled(anime)
        
        loadFavorites()
        SyncManager.uploadData(context)
    }

    /**
     * Looks up the title in a one-item batch. Cases: no AniList id saves only a non-empty MAL
     * string and keeps the stored anilistId. An AniList id without a MAL id fetches the MAL id
     * from AniList and saves both. Both present saves both.
     */
    suspend fun fetchAndSaveTrackerIds(anime: FavoritesEntity) {
        // Si ya tiene ambos, no buscamos nada
        if (!anime.anilistId.isNullOrEmpty() && !anime.malId.isNullOrEmpty()) return
        
        try {
            val type = if (anime.isManga) "MANGA" else "ANIME"
            val title = anime.title
            if (title.isEmpty()) return
            
            // The batch result is read back under the exact title sent. A missing key gives null
            // ids and leads into the first branch.
            val ids = AnimeMasterFetcher.getAnimesBatch(listOf(title), type)[title]
            
            // Si no hay ID de AniList, guardamos al menos el de MAL si existe
            var anilistId = ids?.id?.toIntOrNull()
            var malId = ids?.malId?.toIntOrNull()
            
            if (anilistId == null) {
                if (!ids?.malId.isNullOrEmpty()) {
                    // The stored MAL value is the raw string from the lookup, checked only for
                    // being non-empty.
                    favoritesDao.updateTrackerIds(anime.id, anime.anilistId, ids?.malId)
                }
                return
            }
            
            // Si tenemos AniList pero no MAL ID, buscamos el MAL ID a partir de AniList
            if (malId == null) {
                malId = withContext(Dispatchers.IO) {
                    AnimeMalMapper.fetchMalIdFromAniList(anime.isManga, anilistId!!)
                }
                // The MAL id fetched here may be null, and is then stored as null next to the
                // AniList id.
                favoritesDao.updateTrackerIds(anime.id, anilistId.toString(), malId?.toString())
            } else {
                favoritesDao.updateTrackerIds(anime.id, anilistId.toString(), malId.toString())
            }
        } catch (e: Exception) { }
    }

    /**
     * Sets the new status on the requested row and on every row whose normalized title matches,
     * then republishes. COMPLETED also records all episodes as watched. Finally the status is
     * pushed to each tracker the row is flagged for, but only when auto-linking is on.
     */
    suspend fun updateStatus(animeId: String, newStatus: String) {
        val cleanId = getCleanId(animeId)
        val anime = favoritesDao.getFavoriteById(cleanId)
        // A missing row gives an empty title, which skips the pass over same-title rows and
        // everything below that needs the row.
        val title = normalizeTitle(anime?.title)

        // Actualizar la copia específica pedida
        favoritesDao.updateStatus(cleanId, newStatus)

        // Actualizar las demás copias con el mismo título
        if (title.isNotEmpty()) {
            val allFavorites = favoritesDao.getFavorites()
            allFavorites.forEach { fav ->
                if (normalizeTitle(fav.title) == title && getCleanId(fav.id) != cleanId) {
                    // Same-title rows are updated by their stored id, not by the clean one.
                    favoritesDao.updateStatus(fav.id, newStatus)
                }
            }
        }

        loadFavorites()
        
        // Si el anime se ha marcado como COMPLETADO, vamos a marcar todos los episodios como vistos
        if (newStatus.equals("COMPLETED", ignoreCase = true) && anime != null) {
            try {
                // Total de episodios: el del Entity, si no el de la búsqueda y si no el de la info del anime
                var maxEpisodes = anime.episodeCount?.toIntOrNull() ?: 0
                if (maxEpisodes <= 0 && !anime.title.isNullOrEmpty()) {
                    try {
                        val searchResults = latestAnimeRepository.searchAnime(anime.title)
                        val episode = searchResults.firstOrNull()?.episode
                        if (!episode.isNullOrEmpty()) {
                            // Takes the first run of digits in the hit's episode text. Example:
                            // "Episode 24" gives 24, and text with no digits gives 0.
                            maxEpisodes = Regex("(\\d+)").find(episode)?.groupValues?.get(1)?.toIntOrNull() ?: 0
                        }
                    } catch (e: Exception) { }
                }

                if (maxEpisodes <= 0) {
                    try {
                        val infoId = if (!anime.id.isNullOrEmpty()) anime.id else anime.title
                        val animeInfo = animeRepository.getAnimeInfo(Anime(infoId, anime.title))
                        // When the episode list is non-empty, its size wins over totalEpisodes.
                        maxEpisodes = if (animeInfo.episodes.isNullOrEmpty()) {
                            animeInfo.totalEpisodes?.toIntOrNull() ?: 0
                        } else {
                            animeInfo.episodes!!.size
                        }
                    } catch (e: Exception) { }
                }

                if (maxEpisodes > 0) {
                    val primaryId = cleanId
                    var secondaryId: String? = null
                    if (!anime.title.isNullOrEmpty()) {
                        try {
                            val foundId = latestAnimeRepository.searchAnime(anime.title).firstOrNull()?.id
                            if (!foundId.isNullOrEmpty()) {
                                secondaryId = getCleanId(foundId)
                            }
                        } catch (e: Exception) { }
                    }

                    // Unlike syncWatchedEpisodes, this writes 1..maxEpisodes without first
                    // checking what is already stored. It uses the clean id with no manga suffix
                    // as the primary id.
                    val episodesToRecord = (1..maxEpisodes).map { it.toString() }
                    watchedRepository.markEpisodesAsWatched(primaryId, episodesToRecord)
                    // The second id is written only when the search gave a different, non-empty
                    // clean id.
                    if (!secondaryId.isNullOrEmpty() && secondaryId != primaryId) {
                        watchedRepository.markEpisodesAsWatched(secondaryId, episodesToRecord)
                    }

                    val timestamp = System.currentTimeMillis()
                    episodesToRecord.forEach { ep ->
                        watchedEpisodeDao.insertWatchedEpisode(WatchedEpisodeEntity(primaryId, ep, timestamp))
                    }
                    if (!secondaryId.isNullOrEmpty() && secondaryId != primaryId) {
                        episodesToRecord.forEach { ep ->
                            watchedEpisodeDao.insertWatchedEpisode(WatchedEpisodeEntity(secondaryId, ep, timestamp))
                        }
                    }
                }
            } catch (e: Exception) { }
        }

        // Requires the row to carry the AniList flag. A row that is only local or only MAL pushes
        // nothing to AniList here.
        if (Prefs.getAutoLinkToTrackers() && anime != null && anime.isAniList) {
            // ACCESO A TOKENS PARA SINCRONIZACIÓN DE STATUS
            val authPrefs = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
            val anilistToken = authPrefs.getString("anilist_token", null)
            
            if (!anilistToken.isNullOrEmpty()) {
                val platformId = anime.anilistId?.toIntOrNull() ?: anime.id.toIntOrNull()
                if (platformId != null) {
                    val anilistStatus = toAniListStatus(newStatus)
                    // Launched on IO and not awaited, so updateStatus returns before the request
                    // is made.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Progress is recomputed when the coroutine runs, as the highest watched
                        // episode across related ids. This includes any episodes recorded by the
                        // COMPLETED step above.
                        val progress = getMaxWatchedProgress(anime.title, cleanId)
                        app.anilist.AniListApi.updateProgress(
                            accessToken = anilistToken,
                            mediaId = platformId,
                            progress = progress,
                            status = anilistStatus
                        )
                    }
                }
            }
        }

        // Sincronizar con MyAnimeList si está activado
        if (Prefs.getAutoLinkToTrackers() && anime != null && anime.isMal) {
            val malToken = Prefs.getMalAccessToken()
            if (!malToken.isNullOrEmpty()) {
                val malIdInt = anime.malId?.toIntOrNull() ?: anime.id.toIntOrNull()
                if (malIdInt != null) {
                    // Same status mapping as in addFavorite. Here no progress counters are sent.
                    val malStatus = if (anime.isManga) {
                        when(newStatus) {
                            "PAUSED" -> "on_hold"; "DROPPED" -> "dropped"; "PENDING" -> "plan_to_read"; "COMPLETED" -> "completed"; else -> "reading"
                        }
                    } else {
                        when(newStatus) {
                            "PAUSED" -> "on_hold"; "DROPPED" -> "dropped"; "PENDING" -> "plan_to_watch"; "COMPLETED" -> "completed"; else -> "watching"
                        }
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        AnimeMalMapper.updateEntry(
                            accessToken = malToken,
                            malId = malIdInt,
                            status = malStatus,
                            isManga = anime.isManga
                        )
                    }
                }
            }
        }
    }

    /**
     * Merges a MAL list in one pass. Each entry is matched to a local row and merged, or created
     * when there is none. Rows flagged isMal that are no longer online are then deleted or
     * unlinked. All writes happen after the loop.
     */
    suspend fun syncMalFavorites(viewerList: List<AniListAnimeEntry>) {
        try {
            val currentLocal = favoritesDao.getFavorites()
            val onlineIds = viewerList.map { getCleanId(it.entity.id) }.toSet()
            val totalEntries = viewerList.size
            
            // If two local rows share a clean id, associateBy keeps the last one.
            val localById = currentLocal.associateBy { getCleanId(it.id) }
            val duplicatesToRemove = mutableListOf<FavoritesEntity>()
            // Records rows already matched, so a title match cannot hand the same local row to two
            // entries. The id lookups ignore this set.
            val claimedLocalIds = mutableSetOf<String>()

            val entriesToUpsert = mutableListOf<FavoritesEntity>()

            fun cleanTitle(title: String?): String {
                if (title.isNullOrEmpty()) return ""
                return title.lowercase()
                    .replace(Regex("[^a-z0-9\\s]"), " ")
                    .trim()
                    .replace(Regex("\\s+"), " ")
            }

            val localTitles = currentLocal.map { Pair(it, cleanTitle(it.title)) }
            
            viewerList.forEachIndexed { index, malEntry ->
                val malId = getCleanId(malEntry.entity.id)
                val malTitle = cleanTitle(malEntry.entity.title)
                val malEng = malEntry.englishTitle?.let { cleanTitle(it) } ?: ""
                val malRom = malEntry.romajiTitle?.let { cleanTitle(it) } ?: ""
                
                // Match order is clean id, then stored malId, then title. A title match needs the
                // same kind, a non-empty title, an unclaimed row, and a row not itself online by
                // id or malId. It uses the first exact or two-way containment match against the
                // main, English or romaji title.
                val existing = localById[malId] ?: currentLocal.find { it.malId == malId } ?: localTitles.find { (local, localTitle) ->
                    local.isManga == malEntry.entity.isManga && localTitle.isNotEmpty() &&
                    local.id !in claimedLocalIds && !onlineIds.contains(getCleanId(local.id)) &&
                    !onlineIds.contains(local.malId) && (
                        localTitle == malTitle ||
                        (malEng.isNotEmpty() && localTitle == malEng) ||
                        (malRom.isNotEmpty() && localTitle == malRom) ||
                        (malTitle.isNotEmpty() && (localTitle.contains(malTitle) || malTitle.contains(localTitle))) ||
                        (malEng.isNotEmpty() && (localTitle.contains(malEng) || malEng.contains(localTitle))) ||
                        (malRom.isNotEmpty() && (localTitle.contains(malRom) || malRom.contains(localTitle)))
                    )
                }?.first
                
                val entityToSave = if (existing != null) {
                    // Marks the matched row as claimed, under its stored id.
                    claimedLocalIds.add(existing.id)
                    if (getCleanId(existing.id) != malId) {
                        duplicatesToRemove.add(existing)
                    }
                    val finalId = existing.id
                    existing.copy(
                        id = finalId,
                        poster = if (existing.poster.contains("extraLarge") || existing.poster.contains("hd")) {
                            existing.poster
                        } else {
                            malEntry.entity.poster
                        },
                        isMal = true,
                        status = malEntry.entity.status,
                        format = existing.format ?: malEntry.entity.format,
                        episodeCount = existing.episodeCount ?: malEntry.entity.episodeCount,
                        isManga = existing.isManga || malEntry.entity.isManga,
                        malId = malId
                    )
                } else {
                    malEntry.entity.copy(
                        id = malId,
                        isMal = true,
                        malId = malId
                    )
                }

                // Tracker progress wins when it is positive and differs, and is marked unsynced so
                // syncSingleAnimeProgress later records its episodes. Example: local 5 and MAL 8
                // give 8 unsynced. MAL 0 keeps local 5 and its flag.
                val finalEntity = if (malEntry.progress > 0 && (existing == null || existing.progress != malEntry.progress)) {
                    entityToSave.copy(progress = malEntry.progress, isProgressSynced = false)
                } else {
                    entityToSave.copy(progress = existing?.progress ?: malEntry.progress, isProgressSynced = existing?.isProgressSynced ?: false)
                }
                entriesToUpsert.add(finalEntity)

                // Reports on entries 0, 10, 20 and so on, and yields for 10 ms each time. Example:
                // 25 entries report Working(0,25), (10,25) and (20,25).
                if (index % 10 == 0) {
                    _syncState.value = SyncState.Working(index, totalEntries)
                    kotlinx.coroutines.delay(10)
                }
            }

            // Entradas de MAL que ya no están online: se borran o se desvinculan de MAL
            currentLocal.forEach { localItem ->
                if (!onlineIds.contains(getCleanId(localItem.id)) && !onlineIds.contains(localItem.malId) && localItem.isMal) {
                    // Rows linked only to MAL are deleted. Rows also on AniList, or local, are
                    // kept with isMal cleared. This pass reads the table as it was before the
                    // loop.
                    if (!localItem.isAniList && !localItem.isLocal) {
                        duplicatesToRemove.add(localItem)
                    } else {
                        entriesToUpsert.add(localItem.copy(isMal = false))
                    }
                }
            }

            // Deletions run before the batch inserts.
            if (duplicatesToRemove.isNotEmpty()) {
                favoritesDao.removeAllFavorites(duplicatesToRemove)
            }
            
            // Inserción por lotes
            val batchSize = 250
            // Writes in chunks of 250 with a 10 ms pause between them. Example: 600 upserts make
            // writes of 250, 250 and 100.
            entriesToUpsert.chunked(batchSize).forEach { batch ->
                favoritesDao.insertAllFavorites(batch)
                kotlinx.coroutines.delay(10)
            }
            
            loadFavorites()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Follows the same flow as syncMalFavorites for an AniList list. Matching checks the stored
     * anilistId before the clean id. The rule for deleting a row matched under another id is
     * narrower.
     */
    suspend fun syncFavorites(viewerList: List<AniListAnimeEntry>) {
        try {
            val currentLocal = favoritesDao.getFavorites()
            val onlineIds = viewerList.map { getCleanId(it.entity.id) }.toSet()
            
            // Mapear lo local por su ID limpio y por su AniList ID
            val localById = currentLocal.associateBy { getCleanId(it.id) }
            // Rows without an anilistId are left out. For a repeated anilistId the last row wins.
            val localByAniList = currentLocal.filter { it.anilistId != null }.associateBy { it.anilistId }
            val claimedLocalIds = mutableSetOf<String>()
            val duplicatesToRemove = mutableListOf<FavoritesEntity>()

            val totalEntries = viewerList.size
            val entriesToUpsert = mutableListOf<FavoritesEntity>()

            fun cleanTitle(title: String?): String {
                if (title.isNullOrEmpty()) return ""
                return title.lowercase()
                    .replace(Regex("[^a-z0-9\\s]"), " ")
                    .trim()
                    .replace(Regex("\\s+"), " ")
            }

            val localTitles = currentLocal.map { Pair(it, cleanTitle(it.title)) }

            viewerList.forEachIndexed { index, anilistEntry ->
                val anilistId = getCleanId(anilistEntry.entity.id)

                val anilistTitle = cleanTitle(anilistEntry.entity.title)
                val anilistEng = anilistEntry.englishTitle?.let { cleanTitle(it) } ?: ""
                val anilistRom = anilistEntry.romajiTitle?.let { cleanTitle(it) } ?: ""
                
                // Búsqueda MUY robusta para evitar duplicados
                var existing = localByAniList[anilistId] ?: localById[anilistId] 
                
                if (existing == null) {
                    // The title fallback runs only when neither id lookup hit. It uses the same
                    // rules as the MAL sync but checks anilistId.
                    existing = localTitles.find { (local, localTitle) ->
                        local.isManga == anilistEntry.entity.isManga && localTitle.isNotEmpty() &&
                        local.id !in claimedLocalIds && !onlineIds.contains(getCleanId(local.id)) &&
                        !onlineIds.contains(local.anilistId) &&
                        (localTitle == anilistTitle ||
                         (anilistEng.isNotEmpty() && localTitle == anilistEng) ||
                         (anilistRom.isNotEmpty() && localTitle == anilistRom) ||
                         (anilistTitle.isNotEmpty() && (localTitle.contains(anilistTitle) || anilistTitle.contains(localTitle))) ||
                         (anilistEng.isNotEmpty() && (localTitle.contains(anilistEng) || anilistEng.contains(localTitle))) ||
                         (anilistRom.isNotEmpty() && (localTitle.contains(anilistRom) || anilistRom.contains(localTitle))))
                    }?.first
                }
                
                val entity = if (existing != null) {
                    claimedLocalIds.add(existing.id)
                    if (getCleanId(existing.id) != anilistId) {
                        // A row matched under another id is deleted only when a separate row
                        // already has the AniList id as its clean id and this match is not linked
                        // to that id. Otherwise it stays under its own id and gains the link.
                        if (localById[anilistId] != null && existing.anilistId != anilistId) {
                            duplicatesToRemove.add(existing)
                        }
                    }
                    val finalId = existing.id
                    existing.copy(
                        id = finalId,
                        poster = if (existing.poster.contains("extraLarge") || existing.poster.contains("hd")) existing.poster else anilistEntry.entity.poster,
                        isAniList = true,
                        status = anilistEntry.entity.status,
                        format = existing.format ?: anilistEntry.entity.format,
                        episodeCount = existing.episodeCount ?: anilistEntry.entity.episodeCount,
                        isManga = existing.isManga || anilistEntry.entity.isManga,
                        anilistId = anilistId
                    )
                } else {
                    anilistEntry.entity.copy(
                        id = anilistId,
                        isAniList = true,
                        anilistId = anilistId
                    )
                }

                // Same progress rule as in syncMalFavorites: positive, differing tracker progress
                // wins and is marked unsynced.
                val entityToSave = if (anilistEntry.progress > 0 && (existing == null || existing.progress != anilistEntry.progress)) {
                    entity.copy(progress = anilistEntry.progress, isProgressSynced = false)
                } else {
                    entity.copy(progress = existing?.progress ?: anilistEntry.progress, isProgressSynced = existing?.isProgressSynced ?: false)
                }
                entriesToUpsert.add(entityToSave)

                // Same throttled progress reporting as the MAL sync: every tenth entry, with a 10
                // ms yield.
                if (index % 10 == 0) {
                    _syncState.value = SyncState.Working(index, totalEntries)
                    kotlinx.coroutines.delay(10)
                }
            }

            // Entradas de AniList que ya no están online: se borran o se desvinculan de AniList
            currentLocal.forEach { localItem ->
                val cleanLocalId = getCleanId(localItem.id)
                if (!onlineIds.contains(cleanLocalId) && !onlineIds.contains(localItem.anilistId) &&
                    localItem.isAniList) {
                    // Rows linked only to AniList are deleted. Local or MAL-linked rows are kept
                    // with isAniList cleared.
                    if (!localItem.isMal && !localItem.isLocal) {
                        duplicatesToRemove.add(localItem)
                    } else {
                        entriesToUpsert.add(localItem.copy(isAniList = false))
                    }
                }
            }
            
            if (duplicatesToRemove.isNotEmpty()) {
                favoritesDao.removeAllFavorites(duplicatesToRemove)
            }
            
            // Inserción por lotes
            val batchSize = 250
            // Same batching as the MAL sync, after the deletions above.
            entriesToUpsert.chunked(batchSize).forEach { batch ->
                favoritesDao.insertAllFavorites(batch)
                kotlinx.coroutines.delay(10) // Pequeño respiro entre lotes
            }

            loadFavorites()
        } catch (e: Exception) { 
            e.printStackTrace() 
        }
    }

    /**
     * Example: "Re:Zero - Season 2!" becomes "re zero season 2". Letters outside a-z become
     * spaces, so a title written only in such letters normalizes to "" and every title comparison
     * skips it.
     */
    fun normalizeTitle(title: String?): String {
        if (title.isNullOrEmpty()) return ""
        return title.lowercase()
            .replace(Regex("[^a-z0-9\\s]"), " ") // Reemplazar todo lo que no sea alfanumérico por espacio
            .trim()
            .replace(Regex("\\s+"), " ") // Comprimir múltiples espacios en uno solo
    }



    /**
     * Public entry point that only calls loadFavorites.
     */
    suspend fun refreshFavoritesFromDb() {
        loadFavorites()
    }

    suspend fun loadFavorites() {
        val currentLanguage = Prefs.language.code
        // Example: "Naruto!" as a local anime and "naruto" as an AniList anime both get the key
        // "naruto_false", and the AniList row is kept.
        val list = favoritesDao.getFavoritesByLanguage(currentLanguage)
        
        // DEDUPLICACIÓN PREVENTIVA AVANZADA: Agrupamos por título normalizado y tipo
        val deduplicated = list.groupBy { 
            // The grouping key is normalized title plus manga flag. Different works whose titles
            // normalize to the same text collapse into one row. Rows whose titles normalize to ""
            // are grouped by their clean id instead.
            val title = normalizeTitle(it.title).ifEmpty { "#" + getCleanId(it.id) }
            val type = it.isManga
            "${title}_${type}"
        }.map { (_, entries) ->
            // De cada grupo de duplicados, elegimos el que tenga origen de AniList como prioridad
            entries.find { it.isAniList } ?: entries.first()
        }
        
        // A group without an AniList row keeps whichever row the DAO returned first. The survivors
        // are then ordered newest dateAdded first.
        val sortedList = deduplicated.sortedWith(DateAddedDescending())
        
        // Assigning the StateFlow updates favoritesList. An equal list does not emit again.
        favoritesFlow.value = sortedList
    }

    /**
     * In every mode it trims whitespace and slashes and removes one tracker prefix, so
     * "/anilist_123/" becomes "123". A null or empty id gives "". The path rules below run only in
     * the English modes.
     */
    fun getCleanId(id: String?): String {
        if (id.isNullOrEmpty()) return ""
        var result = id.trim().trimStart('/').trimEnd('/')
        
        // 🔥 LIMPIEZA: Eliminar prefijos de tracker externos
        if (result.startsWith("myanimelist_")) result = result.removePrefix("myanimelist_")
        else if (result.startsWith("anilist_")) result = result.removePrefix("anilist_")

        // ⭐️ LÓGICA DE NORMALIZACIÓN V2 (INKAI / EN INGLÉS)
        if (Prefs.isEnglishV2() || Prefs.isEnglish()) {
            // 1. Quitar dominio si lo hay para quedarnos solo con el path
            if (result.contains("://")) {
                result = result.substringAfter("://").substringAfter("/")
            }

            // 2. En modo inglés solo quitamos el prefijo 'watch/'; si no, el ID es la primera parte del path
            if (Prefs.isEnglish()) {
                if (result.startsWith("watch/")) {
                    result = result.removePrefix("watch/")
                }
            } else if (result.contains("/")) {
                // English v2 only: "Show-Name/ep-3?x=1" keeps the first segment, and after
                // lowercasing gives "show-name".
                result = result.substringBefore("/")
            }

            // 3. Quitar parámetros y fragmentos
            if (result.contains("?")) {
                result = result.substringBefore("?")
            }
            if (result.contains("#")) {
                result = result.substringBefore("#")
            }
            
            // 4. Minúsculas, salvo en el modo Inglés v1
            if (!Prefs.isEnglish() || Prefs.isEnglishV2()) {
                // In English v1 mode alone case is kept, so "watch/Show-Name" gives "Show-Name".
                // With both flags on, the text is lowercased.
                result = result.lowercase()
            }
        }
        
        return result
    }

    fun resetSyncState() { _syncState.value = SyncState.Idle }
    /**
     * Does not overwrite a Working state that already carries counts. Otherwise it sets Working(0,
     * 0).
     */
    fun signalSyncWorking() {
        if (_syncState.value is SyncState.Working) return
        _syncState.value = SyncState.Working(0, 0)
    }
    /**
     * Within this class, this is the only place Finished is set.
     */
    fun signalSyncFinished(success: Boolean) { _syncState.value = SyncState.Finished(success) }
}
