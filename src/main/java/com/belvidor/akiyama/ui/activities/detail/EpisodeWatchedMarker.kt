/*
 * Marks or unmarks one episode as watched under up to three keys (the clean id, plus the AniList
 * and MAL ids when known), then reports the resulting progress to the trackers. run first resolves
 * the tracker ids from the view model or the favorites list. It then writes to the watched
 * repository, reloads the view model's watched episodes, and recomputes the highest watched number
 * across all three keys. When the preferences and tokens allow, it sends that number with a
 * derived status through UpdateProgressAction and MalUpdater. The "_manga" suffix keeps manga
 * entries apart from anime entries that share an id.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.Prefs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.anilist.MalUpdater
import app.anilist.UpdateProgressAction

class EpisodeWatchedMarker(
    private val episode: Episode,
    private val vm: DetailViewModel,
    private val isManga: Boolean,
    private val watched: Boolean,
    private val cleanId: String,
    private val anime: Anime
) {
    suspend fun run() {
        // The episode field is used unless it is empty, then the title; stripping non-digits turns
        // "Ep 12" into "12", and text with no digits gives "" and an epNumInt of 0.
        val episodeNumber = episode.episode.ifEmpty { episode.title }
        val episodeNumStr = Regex("[^0-9]").replace(episodeNumber, "")
        val epNumInt = episodeNumStr.toIntOrNull() ?: 0

        val repository = vm.favoritesRepository

        // Derive anilistId: prefer the model's value, fall back to matching in the favorites list.
        val anilistId: String? = vm.anilistId ?: run {
            val all = repository.favoritesList.value
            // The first favorite flagged for AniList whose title matches case-insensitively or
            // whose clean id equals cleanId wins; an unloaded list leaves the id null.
            all?.firstOrNull { item ->
                item.isAniList && (item.title.equals(anime.title, ignoreCase = true) || vm.getCleanId(item.id) == cleanId)
            }?.id
        }

        // Derive malId: prefer the model's value, fall back to matching in the favorites list.
        val malId: String? = vm.malId ?: run {
            val all = repository.favoritesList.value
            all?.firstOrNull { item ->
                item.isMal && (item.title.equals(anime.title, ignoreCase = true) || vm.getCleanId(item.id) == cleanId)
            }?.id
        }

        val suffix = if (isManga) "_manga" else ""

        val watchedRepository = vm.watchedRepository
        if (watched) {
            // The same digit-only episode key is written under every known id, so a lookup by any
            // of them finds it.
            watchedRepository.markEpisodeAsWatched(cleanId + suffix, episodeNumStr)
            if (anilistId != null) {
                watchedRepository.markEpisodeAsWatched(anilistId + suffix, episodeNumStr)
            }
            if (malId != null) {
                watchedRepository.markEpisodeAsWatched(malId + suffix, episodeNumStr)
            }
        } else {
            watchedRepository.unmarkEpisodeAsWatched(cleanId + suffix, episodeNumStr)
            if (anilistId != null) {
                watchedRepository.unmarkEpisodeAsWatched(anilistId + suffix, episodeNumStr)
            }
            if (malId != null) {
                watchedRepository.unmarkEpisodeAsWatched(malId + suffix, episodeNumStr)
            }
        }

        // Reload watched episodes after the change.
        vm.loadWatchedEpisodes(cleanId)

        // Count the highest watched episode (to keep progress correct for integrations).
        val watchedSet = watchedRepository.getWatchedEpisodes(cleanId + suffix)
        val anilistWatchedSet = anilistId?.let { watchedRepository.getWatchedEpisodes(it + suffix) } ?: emptyList<String>()
        val malWatchedSet = malId?.let { watchedRepository.getWatchedEpisodes(it + suffix) } ?: emptyList<String>()

        // Example: sets ["3"], ["3","5"] and [] merge to ["3","5"], so maxNumber is 5; entries
        // without digits are dropped.
        val allWatchedSet = (watchedSet + anilistWatchedSet + malWatchedSet).distinct()
        val maxNumber = allWatchedSet
            .mapNotNull { Regex("[^0-9]").replace(it, "").toIntOrNull() }
            .maxOrNull() ?: 0
        // Marking reports the larger of this episode and the stored maximum; unmarking reports the
        // maximum left after removal, so unmarking 5 from {3,5} gives 3 and unmarking the only
        // episode gives 0.
        val stableNumber = if (watched) max(epNumInt, maxNumber) else maxNumber

        // --- AniList tracker sync ---
        val prefs = vm.context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
        val anilistToken = prefs.getString("anilist_token", null)
        val allFavorites = vm.favoritesRepository.favoritesList.value

        // Matching here uses the view model's own ids rather than the ids derived above from the
        // favorites list.
        val currentFav = allFavorites?.firstOrNull { fav ->
            vm.getCleanId(fav.id) == cleanId ||
            (fav.anilistId != null && fav.anilistId == vm.anilistId) ||
            (fav.malId != null && fav.malId == vm.malId)
        }

        // The AniList update also needs a numeric anilistId; if any condition fails, the update is
        // skipped without a message.
        if (Prefs.getAutoLinkToTrackers() && anilistToken != null && currentFav != null && currentFav.isAniList) {
            val mediaId = anilistId?.toIntOrNull()
            if (mediaId != null) {
                val totalEpisodes = currentFav.episodeCount?.toIntOrNull() ?: 0
                // With episodeCount "12" and stableNumber 12 the status is COMPLETED; a missing,
                // unparsable or zero count always gives CURRENT.
                val finalStatus = if (totalEpisodes > 0 && stableNumber >= totalEpisodes) "COMPLETED" else "CURRENT"
                withContext(Dispatchers.IO) { UpdateProgressAction(finalStatus, anilistToken, mediaId, stableNumber)() }
            }
        }

        // --- MAL tracker sync ---
        val malToken = Prefs.getMalAccessToken()
        // An empty MAL token counts as absent, as does null.
        if (Prefs.getAutoLinkToTrackers() && malToken != null && malToken.isNotEmpty() && currentFav != null && currentFav.isMal) {
            val malIdInt = malId?.toIntOrNull()
            if (malIdInt != null) {
                val totalEpisodes = currentFav.episodeCount?.toIntOrNull() ?: 0
                // Only the in-progress word differs by media type: "reading" for manga and
                // "watching" otherwise. Unlike the AniList call, MalUpdater is invoked without a
                // withContext(Dispatchers.IO) wrapper.
                val status = if (isManga) {
                    if (totalEpisodes > 0 && stableNumber >= totalEpisodes) "completed" else "reading"
                } else {
                    if (totalEpisodes > 0 && stableNumber >= totalEpisodes) "completed" else "watching"
                }
                MalUpdater.updateProgress(
                    malIdInt,
                    stableNumber,
                    malToken,
                    status,
                    isManga
                )
            }
        }
    }
}
