/*
 * Records a chapter as read, both in the watched repository and in the view model's bookmark set.
 * If the manga matches a favorite, it then pushes reading progress to AniList and MAL when
 * auto-linking is on and that service has a token. The progress sent is the highest numeric
 * chapter stored for the manga, not necessarily the one just marked.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.content.Context

public suspend fun markChapterAsRead(viewModel: MangaReaderViewModel, mangaId: String, chapterId: String) {
       val normalized = MangaReaderViewModel.normalizeUrl(viewModel, mangaId)
        // Only the digits are kept, so "chapter-012" is stored as "012", which toIntOrNull later
        // reads as 12.
        val chapterNumber = chapterId.replace(Regex("[^0-9]"), "")
        val searchKey = normalized + "_manga"
        viewModel.watchedRepository.markEpisodeAsWatched(searchKey, chapterNumber)
        
        // A fresh set is built and assigned, so the LiveData value is replaced rather than changed
        // in place.
        val current = viewModel.bookmarks.value ?: mutableSetOf()
        val updated = current.toMutableSet()
        updated.add(chapterNumber)
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            viewModel.bookmarks.value = updated
        }
        
        // Auto-link tracking trigger if favorite
        var chapterProgress = chapterNumber.toIntOrNull() ?: 0
        val lookupKey = if (normalized.endsWith("_manga")) normalized else normalized + "_manga"
        val favorites = viewModel.favoritesRepository.getAllFavorites()
        // A favorite matches by normalized id, by id with "_manga", or by AniList or MAL id. With
        // no match the function returns here, after the local record is already saved.
        val fav = favorites.find { 
            val n = MangaReaderViewModel.normalizeUrl(viewModel, it.id)
            it.isManga && (
                n == normalized || n == lookupKey || 
                (it.anilistId != null && it.anilistId == normalized) ||
                (it.malId != null && it.malId == normalized)
            )
        } ?: return
        try {
            val aniToken = viewModel.context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).getString("anilist_token", null)
            val malToken = com.belvidor.akiyama.data.utils.Prefs.getMalAccessToken()
            
            // For example, if chapters "3", "10" and "7" are stored and "5" is being marked, the
            // progress sent is 10.
            val allRead = viewModel.watchedRepository.getWatchedEpisodes(normalized + "_manga")
            val highestRead = allRead.mapNotNull { it.toIntOrNull() }.maxOrNull()
            if (highestRead != null) chapterProgress = highestRead
            
            if (com.belvidor.akiyama.data.utils.Prefs.getAutoLinkToTrackers() && !aniToken.isNullOrEmpty() && fav.isAniList && fav.anilistId != null) {
                val aId = fav.anilistId.toIntOrNull()
                if (aId != null) {
                    val totalEp = fav.episodeCount?.toIntOrNull() ?: 0
                    // An episodeCount of "12" with progress 12 gives COMPLETED. A missing or
                    // non-numeric count becomes 0 and always gives CURRENT.
                    val aStatus = if (totalEp > 0 && chapterProgress >= totalEp) "COMPLETED" else "CURRENT"
                    // The AniList request runs on the IO dispatcher.
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        app.anilist.UpdateProgressAction(aStatus, aniToken, aId, chapterProgress)()
                    }
                }
            }
            
            if (com.belvidor.akiyama.data.utils.Prefs.getAutoLinkToTrackers() && !malToken.isNullOrEmpty() && fav.isMal && fav.malId != null) {
                val mId = fav.malId.toIntOrNull()
                if (mId != null) {
                    val totalCh = fav.episodeCount?.toIntOrNull() ?: 0
                    // MAL takes lowercase status strings, and this call is made on the caller's
                    // dispatcher.
                    val mStatus = if (totalCh > 0 && chapterProgress >= totalCh) "completed" else "reading"
                    app.anilist.MalUpdater.updateProgress(mId, chapterProgress, malToken, mStatus, true)
                }
            }
        } catch (e: Exception) {
            // Ignore tracking update failure
        }
    }
