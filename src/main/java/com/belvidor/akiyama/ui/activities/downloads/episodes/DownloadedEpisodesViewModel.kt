package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.WatchedRepository
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import com.belvidor.akiyama.ui.services.MangaDownloadService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.documentfile.provider.DocumentFile
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadedEpisodesViewModel @Inject constructor(
    application: Application,
    val downloadsDao: DownloadsDao,
    val watchedRepository: WatchedRepository,
    val favoritesRepository: FavoritesRepository
) : AndroidViewModel(application) {

    /**
     * The cancel intent is sent before the background job is launched, but the service and the
     * file deletion then run independently of each other.
     */
    fun deleteEpisode(episode: DownloadedEpisodeEntity) {
        val intent: Intent
        // Each of the two services has its own action string; both intents carry the source URL
        // and episode id as extras.
        if (episode.isManga) {
            intent = Intent(getApplication<Application>(), MangaDownloadService::class.java).apply {
                action = "ACTION_CANCEL_MANGA"
                putExtra("extra_url", episode.sourceUrl)
                putExtra("extra_episode_id", episode.episodeId)
            }
        } else {
            intent = Intent(getApplication<Application>(), AnimeDownloadService::class.java).apply {
                action = "com.example.akiyama.CANCEL_DOWNLOAD"
                putExtra("extra_url", episode.sourceUrl)
                putExtra("extra_episode_id", episode.episodeId)
            }
        }
        getApplication<Application>().startService(intent)

        // The file and DAO work runs off the main thread inside viewModelScope, which owns the
        // job.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val prefs = getApplication<Application>().getSharedPreferences("downloads_prefs", Context.MODE_PRIVATE)
                val folderUriString = prefs.getString("download_folder_uri", null)
                
                if (folderUriString == null) {
                    // No custom folder chosen: delete from the app's own downloads directory
                    val safeTitle = if (episode.isManga) {
                        AnimeDownloadService.DownloadLauncher.sanitizeFileName(episode.animeTitle) + " (Manga)"
                    } else {
                        AnimeDownloadService.DownloadLauncher.sanitizeFileName(episode.animeTitle)
                    }
                    // Example: anime X, episode 3 maps to downloads/sanitizeFileName(X)/Episode 3,
                    // and manga X, chapter 3 maps to downloads/sanitizeFileName(X) (Manga)/Chapter
                    // 3.
                    val safeEpisodeNum = if (episode.isManga) "Chapter ${episode.episodeNumber}" else "Episode ${episode.episodeNumber}"
                    val baseDir = File(getApplication<Application>().getExternalFilesDir(null), "downloads")
                    val animeFolder = File(baseDir, safeTitle)
                    val locationDir = File(animeFolder, safeEpisodeNum)
                    if (locationDir.exists()) {
                        locationDir.deleteRecursively()
                    }
                } else if (episode.videoUrl.isNotEmpty()) {
                    val context = getApplication<Application>()

                    // 1. Delete the downloaded file
                    try {
                        val videoUri = Uri.parse(episode.videoUrl)
                        // A document that is not writable is left in place, and no error is
                        // raised.
                        if (DocumentFile.fromSingleUri(context, videoUri)!!.canWrite()) {
                            val resolver = context.contentResolver
                            DocumentsContract.deleteDocument(resolver, videoUri)
                        }
                    } catch (e: Exception) {
                        // Ignore errors
                    }

                    // 2. Attempt to automatically clean up subtitles if this was an anime
                    if (!episode.isManga) {
                        val subtitlesJson = episode.subtitlesJson
                        // A null or empty subtitlesJson means there are no subtitle files to
                        // remove.
                        if (subtitlesJson != null && subtitlesJson.isNotEmpty()) {
                            try {
                                // The anonymous TypeToken subclass keeps the List<Subtitle>
                                // element type that erasure would drop, so Gson builds Subtitle
                                // objects and not generic maps.
                                val listType = object : TypeToken<List<Subtitle>>() {}.type
                                val subtitles: List<Subtitle> = Gson().fromJson(subtitlesJson, listType)
                                subtitles.forEach { sub ->
                                    val subUrl = sub.url 
                                    if (subUrl.startsWith("content://")) {
                                        val subUri = Uri.parse(subUrl)
                                        if (DocumentFile.fromSingleUri(context, subUri)!!.canWrite()) {
                                            try {
                                                val resolver = context.contentResolver
                                                DocumentsContract.deleteDocument(resolver, subUri)
                                            } catch (e: Exception) {
                                                // Ignore
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Ignore
                            }
                        }
                    }
                }
                
            } catch (e: Exception) {
                // Errors not handled by the inner catches are printed, and execution continues to
                // the row delete.
                e.printStackTrace()
            }
            
            // The row delete sits outside the try, so it runs whatever happened to the files, and
            // an exception it throws is not caught here.
            downloadsDao.delete(episode)
        }
    }
}
