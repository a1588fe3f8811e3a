/*
 * Pushes the open title's watched progress to AniList and MyAnimeList, and reports through a
 * callback whether either update succeeded. The anime in the view model is matched to a favorites
 * entry, and watched episodes are gathered under several IDs; the highest numeric episode becomes
 * the progress. Each tracker is updated only when auto-linking is on, the entry belongs to that
 * tracker or is local, and both a token and a media ID exist. Each exit path, including the outer
 * catch, reports through the callback. SyncProgressCoroutine wraps the sync as a suspend lambda.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.Prefs
import app.anilist.AniListApi
import app.anilist.MalUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

internal suspend fun DetailViewModel.syncProgress(
  callback: (Boolean) -> Unit,
) {
  try {
    val animeValue: Anime = animeLiveData.value as Anime? ?: run {
      callback(false)
      return
    }
    val cleanId = getCleanId(animeValue.id ?: "")
    
    
    val favList = favoritesRepository.favoritesList.value as List<FavoritesEntity>? ?: emptyList()
    // An entry matches on equal non-empty normalized titles, equal clean IDs, or an equal AniList
    // or MAL ID; if nothing matches, the callback gets false.
    val entityData = favList.find { 
      (favoritesRepository.normalizeTitle(animeValue.title).isNotEmpty() && favoritesRepository.normalizeTitle(it.title) == favoritesRepository.normalizeTitle(animeValue.title)) ||
      getCleanId(it.id) == cleanId ||
      (it.anilistId?.equals(anilistId) == true) || 
      (it.malId?.equals(malId) == true)
    } ?: run {
      callback(false)
      return
    }
    val suffix: String = if (entityData.isManga) "_manga" else ""
    
    // Episodes are gathered under the clean ID and under the AniList and MAL IDs, each with the
    // manga suffix, so records saved under any of these keys count.
    val allWatched = watchedRepository.getWatchedEpisodes(cleanId + suffix).toMutableList()
    anilistId?.let { id ->
      allWatched.addAll(watchedRepository.getWatchedEpisodes(id + suffix))
    }
    malId?.let { id ->
      allWatched.addAll(watchedRepository.getWatchedEpisodes(id + suffix))
    }
    

    // Non-digits are stripped before parsing, so "Ep 12" gives 12 and a value with no digits is
    // dropped; if no numbers remain, progress is 0.
    val numericEpisodes = allWatched.distinct().mapNotNull { ep -> Pattern.compile("[^0-9]").matcher(ep).replaceAll("").toIntOrNull() }
    val maxWatched = numericEpisodes.maxOrNull() ?: 0
    
    // A missing or digitless episode count gives 0, and a total of 0 rules out the completed
    // status.
    val totalCount: Int = entityData.episodeCount?.let { count: String -> Pattern.compile("[^0-9]").matcher(count).replaceAll("").toIntOrNull() ?: 0 } ?: 0
    val progress = maxWatched
    
    var anilistSuccess = false
    val anilistToken: String? = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).getString("anilist_token", null)
    // A missing or non-numeric entry ID falls back to the view model's AniList ID.
    val anilistMediaId: Int? = entityData.anilistId?.let { id: String -> id.toIntOrNull() } ?: anilistId?.let { id: String -> id.toIntOrNull() }
    
    if (Prefs.getAutoLinkToTrackers() && (entityData.isAniList || entityData.isLocal) && !anilistToken.isNullOrEmpty() && anilistMediaId != null) {
      // For example, 12 of 12 gives COMPLETED, 5 of 12 gives CURRENT and 0 gives PLANNING; with a
      // total of 0, any positive progress stays CURRENT.
      val status: String = when {
        totalCount > 0 && progress >= totalCount -> "COMPLETED"
        progress > 0 -> "CURRENT"
        else -> "PLANNING"
      }
      // The call runs on the IO dispatcher, and any thrown error counts as a failed update rather
      // than ending the sync.
      anilistSuccess = try {
        withContext(Dispatchers.IO) {
          AniListApi.updateProgress(status, anilistToken, anilistMediaId, progress)
        }
        true
      } catch (e: Exception) {
        false
      }
    }
    
    val malToken: String? = Prefs.getMalAccessToken()
    val malMediaId: Int? = entityData.malId?.let { id: String -> id.toIntOrNull() }
      ?: malId?.let { id: String -> id.toIntOrNull() }
    var malSuccess = false
    
    if (Prefs.getAutoLinkToTrackers() && (entityData.isMal || entityData.isLocal) && !malToken.isNullOrEmpty() && malMediaId != null) {
      // MAL takes lowercase statuses and switches to reading wording for manga.
      val status: String = when {
        totalCount > 0 && progress >= totalCount -> "completed"
        progress > 0 -> if (entityData.isManga) "reading" else "watching"
        else -> if (entityData.isManga) "plan_to_read" else "plan_to_watch"
      }
      // The result returned by MalUpdater becomes the success flag, and a thrown error becomes
      // false.
      malSuccess = try {
        MalUpdater.updateProgress(malMediaId, progress, malToken, status, entityData.isManga)
      } catch (e: Exception) {
        false
      }
    }
    
    // The title counts as tracked when at least one tracker accepted the update.
    val isTracked: Boolean = anilistSuccess || malSuccess
    callback(isTracked)
  } catch (e: Exception) {
    callback(false)
  }
}

/**
 * Coroutine body that syncs the open anime's progress to the trackers.
 */
class SyncProgressCoroutine(
  private val viewModel: DetailViewModel,
  private val callback: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
  /**
   * Runs syncProgress on the stored view model with the stored callback.
   */
  override suspend fun invoke(scope: CoroutineScope) = viewModel.syncProgress(callback)
}
