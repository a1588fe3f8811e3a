/*
 * Pushes watch progress to AniList and MAL when auto-linking is enabled. Each tracker takes the
 * episode as the highest number among the watched entries for showKey. It marks the show completed
 * once that reaches the matched favorite's episode count. AniList needs a stored token and a
 * numeric media id, taken from aniListMediaId or a matching AniList favorite. MAL needs a token
 * and a title, and resolves its id from a matching favorite or a lookup call. Any exception
 * silently ends the rest of the update.
 */
package com.belvidor.akiyama.ui.activities.player

import android.content.Context
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.anilist.FetchMalIdCoroutine
import app.anilist.MalUpdater
import app.anilist.UpdateProgressAction

suspend fun PlayerActivity.markEpisodeWatchedContinuation(showKey: String) {
    try {
        val prefs = getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
        val aniListToken = prefs.getString("anilist_token", null)
        val repository = favoritesRepository
        val favorites = repository.favoritesList.value ?: emptyList()
        // aniListMediaId wins; otherwise the first AniList favorite whose title matches
        // case-insensitively or whose id maps to the same show key.
        var aniListId = aniListMediaId ?: favorites.firstOrNull { fav ->
            fav.isAniList && (fav.title.equals(animeTitle, ignoreCase = true) || PlayerActivity.showKeyFor(fav.id) == showKey)
        }?.id

        val parsedAniListId = aniListId?.toIntOrNull()
        if (Prefs.getAutoLinkToTrackers() && aniListToken != null && parsedAniListId != null) {
            val watched = watchedRepository.getWatchedEpisodes(showKey)
            // The highest episode number among the watched entries' digits, e.g. "ep-12" gives 12;
            // none gives 0.
            val currentEp = watched.mapNotNull { it.replace("[^0-9]".toRegex(), "").toIntOrNull() }.maxOrNull() ?: 0
            val matchedFav = favorites.firstOrNull { it.id == parsedAniListId.toString() }
            val totalEps = matchedFav?.episodeCount?.toIntOrNull() ?: 0
            // For example, 12 of 12 episodes gives COMPLETED; an unknown or unparsable count
            // becomes 0, which always gives CURRENT.
            val status = if (totalEps > 0 && currentEp >= totalEps) "COMPLETED" else "CURRENT"

            withContext(Dispatchers.IO) { UpdateProgressAction(status, aniListToken, parsedAniListId, currentEp)() }
        }

        val malToken = Prefs.getMalAccessToken()
        val currentMalTitle = animeTitle
        // By this point the AniList update has already run, so these returns only skip MAL.
        if (!Prefs.getAutoLinkToTrackers()) return
        if (malToken.isNullOrEmpty() || currentMalTitle.isNullOrEmpty()) return

        val watched = watchedRepository.getWatchedEpisodes(showKey)
        val currentEp = watched.mapNotNull { it.replace("[^0-9]".toRegex(), "").toIntOrNull() }.maxOrNull() ?: 0
        val matchedFav = favorites.firstOrNull {
            it.isMal && (it.title.equals(currentMalTitle, ignoreCase = true) || PlayerActivity.showKeyFor(it.id) == showKey)
        }
        var malId = matchedFav?.id?.toIntOrNull()
        if (malId == null) {
            // The network lookup runs only when no MAL favorite with a numeric id matched.
            malId = withContext(Dispatchers.IO) { FetchMalIdCoroutine(currentMalTitle, malToken)() }
        }

        if (malId != null) {
            val totalEps = matchedFav?.episodeCount?.toIntOrNull() ?: 0
            val malStatus = if (totalEps > 0 && currentEp >= totalEps) "completed" else "watching"
            MalUpdater.updateProgress(malId, currentEp, malToken, malStatus, false)
        }
    } catch (e: Exception) {
    }
}
