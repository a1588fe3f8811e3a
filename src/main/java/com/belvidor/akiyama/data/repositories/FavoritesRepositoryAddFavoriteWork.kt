/*
 * Adds an anime or manga to favorites after filling in its tracker ids and, if enabled, pushing
 * status and progress to AniList and MyAnimeList. The AniList id comes from the caller or a title
 * lookup, and the MAL id comes from the caller, that lookup or an AniList query. Progress is the
 * highest number found in the item's watched episodes. Each tracker that accepts the update sets
 * flags on the local copy. That copy is then inserted, the favorites are reloaded and data is
 * uploaded, and any exception along the way is printed and dropped.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.anilist.AniListApi
import app.anilist.MalUpdater
import java.util.regex.Pattern

suspend fun FavoritesRepository.addFavoriteWork(
    anime: Anime,
    resolvedAnilistId: String?,
    resolvedMalId: String?,
    cleanId: String,
    localFavorite: FavoritesEntity,
    anilistToken: String?,
    initialStatus: String,
    malToken: String?
) {
    // A failure anywhere in this block skips the insert, the reload and the upload together.
    try {
        var isManga = false
        val type = anime.type
        if (type != null) {
            val lowerType = type.lowercase()
            // Any type containing "manga" in any case counts as manga; a null or other type counts
            // as anime.
            if (lowerType.contains("manga", false)) {
                isManga = true
            }
        }
        val finalMediaType = if (isManga) "MANGA" else "ANIME"

        var finalAnilistIdStr = resolvedAnilistId
        var anilistMalIdStr: String? = null

        if (finalAnilistIdStr == null) {
            val animeTitle = anime.title ?: ""
            val titles = listOf(animeTitle)
            // The batch lookup is sent a single title, and its result is read back under that same
            // key; a null title is looked up as "".
            val result = AnimeMasterFetcher.getAnimesBatch(titles, finalMediaType)
            val fetchedInfo = result[animeTitle]
            if (fetchedInfo != null) {
                finalAnilistIdStr = fetchedInfo.id
                anilistMalIdStr = fetchedInfo.malId
            }
        }

        // A missing or non-numeric AniList id, such as "abc", ends the call here, so nothing is
        // saved.
        val anilistIdInt = finalAnilistIdStr?.toIntOrNull() ?: return
        val isMangaBoolean = finalMediaType == "MANGA"

        var finalMalIdStr = resolvedMalId
        if (finalMalIdStr == null) {
            // An empty MAL id from the lookup is treated as missing.
            finalMalIdStr = anilistMalIdStr?.takeIf { it.isNotEmpty() }
        }

        if (finalMalIdStr == null) {
            // This network query runs only when neither the caller nor the title lookup gave a MAL
            // id.
            val fetchedMal = withContext(Dispatchers.IO) {
                AniListApi.fetchMalId(isMangaBoolean, anilistIdInt)
            }
            finalMalIdStr = fetchedMal?.toString()
        }

        // A non-numeric MAL id is still stored as text, but it makes the MAL update below skip.
        val finalMalIdInt = finalMalIdStr?.toIntOrNull()

        val watchedEpisodes = watchedRepository.getWatchedEpisodes(cleanId)
        val chapterInts = mutableListOf<Int>()
        for (ep in watchedEpisodes) {
            // The first run of digits is taken, e.g. "Ep 12" gives 12 and "1.5" gives 1; entries
            // with no digits are skipped.
            val digitMatcher = Pattern.compile("[0-9]+").matcher(ep)
            val rawNumStr = if (digitMatcher.find()) digitMatcher.group() else ""
            val numInt = rawNumStr.toIntOrNull()
            if (numInt != null) {
                chapterInts.add(numInt)
            }
        }
        // Episodes "1", "2" and "10" give 10; with no numbered episodes, progress is 0.
        val latestWatched = chapterInts.maxOrNull() ?: 0

        var finalLocalFavorite = localFavorite.copy(
            anilistId = finalAnilistIdStr,
            malId = finalMalIdStr
        )

        // With auto-link off, the favorite is saved with its ids but without any tracker flags.
        if (Prefs.getAutoLinkToTrackers()) {
            if (!anilistToken.isNullOrEmpty()) {
                // Each tracker has its own try, so an AniList failure still lets the MAL update
                // and the save go ahead.
                try {
                    val aniListStatus = AniListApi.toAniListStatus(initialStatus)
                    withContext(Dispatchers.IO) {
                        AniListApi.updateProgress(aniListStatus, anilistToken, anilistIdInt, latestWatched)
                    }
                    finalLocalFavorite = finalLocalFavorite.copy(isAniList = true, isProgressSynced = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The MAL update needs both a token and a numeric MAL id.
            if (!malToken.isNullOrEmpty() && finalMalIdInt != null) {
                try {
                    // MyAnimeList status names; manga and anime differ for "in progress" and "planned"
                    val malStatus = when (initialStatus) {
                        "COMPLETED" -> "completed"
                        "PAUSED" -> "on_hold"
                        "DROPPED" -> "dropped"
                        "PENDING" -> if (isMangaBoolean) "plan_to_read" else "plan_to_watch"
                        else -> if (isMangaBoolean) "reading" else "watching"
                    }
                    MalUpdater.updateProgress(finalMalIdInt, latestWatched, malToken, malStatus, isMangaBoolean)
                    finalLocalFavorite = finalLocalFavorite.copy(isMal = true, isProgressSynced = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The reload runs after the insert so the list includes the new favorite before the
        // upload.
        favoritesDao.insertFavorites(finalLocalFavorite)
        loadFavorites()
        SyncManager.uploadData(context)

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
