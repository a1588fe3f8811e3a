/*
 * Runs one of three actions chosen by kind: 0 opens a downloaded episode or manga chapter, 1
 * closes the download dialog and installs the downloaded APK, and any other value opens a favorite
 * on the TV details screen. Both target and item are cast to the types each kind expects, so a
 * mismatch throws ClassCastException when the handler is invoked. Downloads pass their stored
 * fields to the reader or player as intent extras.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.tv.home.FavoritesFragment2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.ApkInstaller
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.syncSingleAnimeProgressAction
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogFragment
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DownloadedEpisodeActionHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(item: Any?) {
        when (kind) {
            // Opens a downloaded episode or manga chapter
            0 -> {
                val episode = item as DownloadedEpisodeEntity
                val activity = target as DownloadedEpisodesActivity
                val progress = episode.progress
                // A progress from 0 to 99 means the download is still running, so only a toast is
                // shown; negative values and 100 or more fall through and open the item. The toast
                // is in Spanish unless any of the three English preferences is set.
                if (progress >= 0 && progress < 100) {
                    activity.showToast(
                        if (!Prefs.isEnglish() && !Prefs.isEnglishV2() && !Prefs.isEnglishV3())
                            "La descarga a\u00fan no se ha completado" else "Download not completed yet"
                    )
                } else if (episode.isManga) {
                    val intent = Intent(activity, MangaReaderActivity::class.java)
                    intent.putExtra("EPISODE_ID", episode.episodeId)
                    intent.putExtra("ANIME_TITLE", episode.animeTitle)
                    intent.putExtra("EPISODE_NUMBER", episode.episodeNumber)
                    intent.putExtra("IS_OFFLINE", true)
                    // For chapters the stored videoUrl is sent as OFFLINE_PATH, together with
                    // IS_OFFLINE set to true.
                    intent.putExtra("OFFLINE_PATH", episode.videoUrl)
                    intent.putExtra("ANIME_ID", episode.animeId)
                    intent.putExtra("ANIME_IMAGE", episode.image)
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(activity, PlayerActivity::class.java)
                    intent.putExtra("VIDEO_URL", episode.videoUrl)
                    intent.putExtra("SOURCE_URL", episode.sourceUrl)
                    intent.putExtra("ANIME_ID", episode.animeId)
                    intent.putExtra("ANIME_TITLE", episode.animeTitle)
                    intent.putExtra("ANIME_IMAGE", episode.image)
                    // The episode title is formatted from a string resource, with the episode
                    // number as its argument.
                    intent.putExtra("EPISODE_TITLE", activity.getString(R.string.episode_title_format, episode.episodeNumber))
                    intent.putExtra("EPISODE_ID", episode.episodeId)
                    val subtitlesJson = episode.subtitlesJson
                    // Subtitles and headers are added only when non-empty, so the player gets no
                    // extra at all rather than an empty string.
                    if (!subtitlesJson.isNullOrEmpty()) {
                        intent.putExtra("SUBTITLES_JSON", episode.subtitlesJson)
                    }
                    val headersJson = episode.headersJson
                    if (!headersJson.isNullOrEmpty()) {
                        intent.putExtra("VIDEO_HEADERS", episode.headersJson)
                    }
                    activity.startActivity(intent)
                }
            }
            // Installs the downloaded APK
            1 -> {
                val file = item as File?
                val fragment = target as DownloadDialogFragment
                // The dialog is dismissed first, and then its context is used to install the file.
                fragment.dismiss()
                val context = fragment.requireContext()
                ApkInstaller.installApplication(context, file!!)
            }
            // Opens a favorite on the TV details screen
            else -> {
                val entity = item as FavoritesEntity
                val fragment = target as FavoritesFragment2
                // Progress is synced in the background only for AniList or MyAnimeList favorites
                // whose progress is unsynced and above zero; opening the details does not wait for
                // the sync.
                if ((entity.isAniList || entity.isMal) && !entity.isProgressSynced && entity.progress > 0) {
                    val model: FavoritesViewModel = fragment.getViewModel()
                    model.viewModelScope.launch(Dispatchers.IO, block = { model.syncSingleAnimeProgressAction(entity) })
                }
                // isLocal is checked first, so a local entry keeps its plain id even if it is also
                // flagged as MyAnimeList. MyAnimeList entries get the myanimelist_ prefix on
                // malId, or on id when malId is null (malId 21 gives myanimelist_21). AniList
                // entries use anilistId, or id when it is null.
                val id = if (entity.isLocal) {
                    entity.id
                } else if (entity.isMal) {
                    "myanimelist_" + (entity.malId ?: entity.id)
                } else if (entity.isAniList) {
                    entity.anilistId ?: entity.id
                } else {
                    entity.id
                }
                val anime = Anime(
                    id = id,
                    title = entity.title,
                    image = entity.poster,
                    type = entity.type,
                    genres = ArrayList(entity.genres)
                )
                val intent = Intent(fragment.requireContext(), TvDetailsActivity::class.java)
                intent.putExtra("anime", anime)
                fragment.startActivity(intent)
            }
        }
    }
}
