/*
 * Callback that runs with the fetched Anime, or null, when a continue-watching entry is played. It
 * first stores any fetched episodes as the player's queue. It then plays a completed download's
 * URL, or else a cached copy of the episode URL, or else passes the episode to the fragment's
 * openContent to be resolved. Both direct paths send the same PlayerActivity extras and differ
 * only in the video URL, the source of the episode id and the subtitles.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayEpisodeHandler(private val downloadedEntity: DownloadedEpisodeEntity?, private val fragment: HomeFragment, private val progress: WatchProgress, private val malId: String?, private val alId: String?) : (Anime?) -> Unit {
    override fun invoke(fetchedAnime: Anime?) {
        Prefs.isEnglishV3()
        
        // Si fetchedAnime existe, guardar su lista de episodios en la caché del reproductor.
        if (fetchedAnime != null && fetchedAnime.episodes.isNotEmpty()) {
            // The queue is copied into a new ArrayList, and it is left untouched when the fetch
            // gave nothing, so an earlier queue stays in place.
            PlayerActivity.episodeQueue = ArrayList(fetchedAnime.episodes)
        }

        // Only a download at progress 100 with a non-empty URL is played locally; a partial
        // download falls through to the cache and openContent paths.
        if (downloadedEntity != null && !downloadedEntity.videoUrl.isNullOrEmpty() && downloadedEntity.progress == 100) {
            Prefs.isEnglishV3()
            val intent = Intent(fragment.requireContext(), PlayerActivity::class.java).apply {
                putExtra("VIDEO_URL", downloadedEntity.videoUrl)
                putExtra("ANIME_ID", malId)
                putExtra("EPISODE_TITLE", progress.episodeTitle)
                putExtra("ANIME_IMAGE", progress.image)
                putExtra("ANIME_TITLE", progress.animeTitle)
                putExtra("EPISODE_ID", downloadedEntity.episodeId)
                if (!downloadedEntity.subtitlesJson.isNullOrEmpty()) putExtra("SUBTITLES_JSON", downloadedEntity.subtitlesJson)
                if (!alId.isNullOrEmpty()) putExtra("ANILIST_ID", alId)
            }
            fragment.startActivity(intent)
        } else {
            // The cache is never checked for the ENGLISH_V2 language, and any exception while
            // reading cached URLs counts as not cached, so playback goes to openContent instead of
            // failing.
            val isCached = try { if (Prefs.language != AppLanguage.ENGLISH_V2) fragment.downloadCache.getCachedUrls().contains(progress.episodeUrl) else false } catch (e: Exception) { false }
            if (isCached) {
                Prefs.isEnglishV3()
                val intent = Intent(fragment.requireContext(), PlayerActivity::class.java).apply {
                    putExtra("VIDEO_URL", progress.episodeUrl)
                    putExtra("ANIME_ID", malId)
                    putExtra("EPISODE_TITLE", progress.episodeTitle)
                    putExtra("ANIME_IMAGE", progress.image)
                    putExtra("ANIME_TITLE", progress.animeTitle)
                    // With no download entity, the episode URL also serves as the episode id.
                    putExtra("EPISODE_ID", progress.episodeUrl)
                    if (!alId.isNullOrEmpty()) putExtra("ANILIST_ID", alId)
                }
                fragment.startActivity(intent)
            } else {
                Prefs.isEnglishV3()
                fragment.openContent(MainScreenContent(id = progress.episodeUrl, animeTitle = progress.animeTitle, title = progress.episodeTitle, image = progress.image, type = MainScreenContentType.Episode), malId, alId)
            }
        }
    }
}
