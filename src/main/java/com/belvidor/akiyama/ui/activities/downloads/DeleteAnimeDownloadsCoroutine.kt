/*
 * Removes every downloaded item of one anime or manga. It reads the current episode list once,
 * sends each entry a cancel intent for the matching download service, deletes the title's folder,
 * and then deletes the database rows. The folder is searched for in the document tree whose URI is
 * stored in shared preferences, or under the app's external files directory when no URI is stored.
 * Any exception is printed and swallowed, so a failure before the last step leaves the rows in
 * place.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import com.belvidor.akiyama.ui.services.MangaDownloadService
import androidx.documentfile.provider.DocumentFile
import java.io.File
import kotlinx.coroutines.flow.first

suspend fun deleteAnimeDownloads(viewModel: DownloadsViewModel, animeId: String) {
    try {
        // first() collects only the current value of the Flow and then stops, so this is a
        // one-shot read and not a subscription.
        val downloads = viewModel.downloadsDao.getEpisodesForAnime(animeId).first()
        if (downloads.isNotEmpty()) {
            // Signal the service to cancel any specific episodes in progress
            downloads.forEach { download ->
                val intent: Intent
                // Manga and anime entries go to different services with different actions, but
                // both intents carry the same two extras.
                if (download.isManga) {
                    intent = Intent(viewModel.getApplication<Application>(), MangaDownloadService::class.java).apply {
                        action = "ACTION_CANCEL_MANGA"
                        putExtra("extra_url", download.sourceUrl)
                        putExtra("extra_episode_id", download.episodeId)
                    }
                } else {
                    intent = Intent(viewModel.getApplication<Application>(), AnimeDownloadService::class.java).apply {
                        action = "com.example.akiyama.CANCEL_DOWNLOAD"
                        putExtra("extra_url", download.sourceUrl)
                        putExtra("extra_episode_id", download.episodeId)
                    }
                }
                viewModel.getApplication<Application>().startService(intent)
            }

            // Title and type come from the first row, so the folder name assumes every row for
            // this animeId shares them.
            val title = downloads.first().animeTitle
            val isManga = downloads.first().isManga
            
            // Delete physical files
            val prefs = viewModel.getApplication<Application>().getSharedPreferences("downloads_prefs", Context.MODE_PRIVATE)
            val folderUriString = prefs.getString("download_folder_uri", null)
            // Example: a manga titled X maps to sanitizeFileName(X) + " (Manga)", which keeps it
            // apart from an anime folder of the same title.
            val safeTitle = if (isManga) {
                AnimeDownloadService.DownloadLauncher.sanitizeFileName(title) + " (Manga)"
            } else {
                AnimeDownloadService.DownloadLauncher.sanitizeFileName(title)
            }
            
            if (folderUriString != null) {
                val folderUri = Uri.parse(folderUriString)
                val docs = DocumentFile.fromTreeUri(viewModel.getApplication<Application>(), folderUri)!!
                // findFile looks only among the direct children of the chosen tree, so a missing
                // folder is skipped and no error is raised.
                val animeFolder = docs.findFile(safeTitle)
                if (animeFolder != null && animeFolder.exists()) {
                    animeFolder.delete()
                }
            } else {
                // Without a chosen tree, the folder is <external files dir>/downloads/<safe
                // title>, and deleteRecursively also removes its per-episode subfolders.
                val baseDir = File(viewModel.getApplication<Application>().getExternalFilesDir(null), "downloads")
                val animeFolder = File(baseDir, safeTitle)
                if (animeFolder.exists()) {
                    animeFolder.deleteRecursively()
                }
            }
            
            // Delete from database
            viewModel.downloadsDao.deleteByAnimeId(animeId)
        } else {
            // With no rows found, nothing is cancelled or removed from disk, but the delete still
            // runs.
            viewModel.downloadsDao.deleteByAnimeId(animeId)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
