/*
 * Prepares one anime episode download and hands it to the downloader engine. It inserts a database
 * row, resolves intro and outro skip times, merges request headers, picks a target file path and
 * processes subtitles. It then stores the skip times and subtitles on that row and enqueues the
 * transfer. Any exception escaping these steps marks the row paused instead of propagating.
 */
package com.belvidor.akiyama.ui.services

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.VttOverlapProcessor
import com.google.gson.Gson
import download.DownloadRequest
import downloader.DownloadRequest as DownloaderRequest
import downloader.DownloaderManager
import kotlinx.coroutines.launch

internal suspend fun AnimeDownloadService.startDownloadSetup(data: DownloadRequest) {
    try {
        // The row is inserted first, so the later skip-time and subtitle updates keyed by
        // episodeId have a row to change.
        downloadsDao.insert(
            DownloadedEpisodeEntity(
                episodeId = data.episodeId,
                animeId = data.animeId,
                animeTitle = data.animeTitle,
                episodeNumber = data.episodeNumber,
                episodeTitle = data.episodeTitle,
                image = data.thumbnailUrl ?: "",
                sourceUrl = data.streamingUrl ?: "",
                videoUrl = "",
                progress = 0,
                isPaused = false,
                totalBytes = 0L
            )
        )

        // Skip times start from the request's values and are replaced only by segments a
        // successful lookup returns.
        val skipId = data.malId
        var iStart = data.introStart
        var iEnd = data.introEnd
        var oStart = data.outroStart
        var oEnd = data.outroEnd

        // The literal "null" string is rejected as well as null or empty ids.
        if (!skipId.isNullOrEmpty() && skipId != "null") {
            try {
                val skipUrl = "https://api.aniskip.com/v2/skip-times/$skipId/${data.episodeNumber}?types[]=op&types[]=ed&episodeLength=0"
                val response = networkDataSource.getSkipTimes(skipUrl)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.success == true) {
                        body.data?.intro?.let { intro ->
                            iStart = (intro.start * 1000).toLong()
                            iEnd = (intro.end * 1000).toLong()
                        }
                        body.data?.outro?.let { outro ->
                            oStart = (outro.start * 1000).toLong()
                            oEnd = (outro.end * 1000).toLong()
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed lookup is only logged, and the request's skip times stay in use.
                e.printStackTrace()
            }
        }

        val headers = HashMap<String, String>()
        headers.putAll(HeaderUtils.getHeadersForUrl(data.url))
        // Request headers are added after the URL defaults, so a shared key takes the request's
        // value; malformed JSON is ignored and the defaults stay.
        if (!data.headersJson.isNullOrEmpty()) {
            try {
                val type = object : com.google.gson.reflect.TypeToken<Map<String, String>>() {}.type
                val h: Map<String, String> = Gson().fromJson(data.headersJson, type)
                headers.putAll(h)
            } catch (e: Exception) {
            }
        }

        // The capitalised key is checked before the lowercase one.
        val referer = headers["Referer"] ?: headers["referer"]
        val sharedPrefs = getSharedPreferences("downloads_prefs", Context.MODE_PRIVATE)
        val folderUriStr = sharedPrefs.getString("download_folder_uri", null)

        var finalFilePath: String? = null
        val sanitizedAnimeTitle = com.belvidor.akiyama.ui.services.AnimeDownloadService.DownloadLauncher.sanitizeFileName(data.animeTitle)
        val episodeDirName = "Episode ${data.episodeNumber}"

        // With a chosen folder, the title, episode and file entries are found or created through
        // the document tree, and the path is the file's content URI; a null tree hits the outer
        // catch.
        if (folderUriStr != null) {
            val treeUri = android.net.Uri.parse(folderUriStr)
            val parentDir = DocumentFile.fromTreeUri(this@startDownloadSetup, treeUri)
            var animeDir = parentDir!!.findFile(sanitizedAnimeTitle)
            if (animeDir == null) {
                animeDir = parentDir.createDirectory(sanitizedAnimeTitle)
            }
            var episodeDir = animeDir?.findFile(episodeDirName)
            if (episodeDir == null) {
                episodeDir = animeDir?.createDirectory(episodeDirName)
            }
            var videoFile = episodeDir?.findFile(data.fileName)
            if (videoFile == null) {
                videoFile = episodeDir?.createFile("video/mp4", data.fileName)
            }
            finalFilePath = videoFile?.uri?.toString()
        } else {
            // Without a chosen folder, files go under downloads/<title>/Episode N in the app's
            // external files directory, and missing directories are created.
            val baseDir = java.io.File(getExternalFilesDir(null), "downloads")
            val animeDir = java.io.File(baseDir, sanitizedAnimeTitle).apply { if (!exists()) mkdirs() }
            val episodeDir = java.io.File(animeDir, episodeDirName).apply { if (!exists()) mkdirs() }
            finalFilePath = java.io.File(episodeDir, data.fileName).absolutePath
        }

        var subtitlesStr = ""
        // An empty list stored as "[]" is skipped like missing JSON.
        if (!data.subtitlesJson.isNullOrEmpty() && data.subtitlesJson != "[]") {
            try {
                val type = object : com.google.gson.reflect.TypeToken<List<Subtitle>>() {}.type
                val subList: List<Subtitle> = Gson().fromJson(data.subtitlesJson, type)
                val processedSubs = ArrayList<Subtitle>()
                for (sub in subList) {
                    try {
                        val processedUrl = VttOverlapProcessor.processVttForDownload(
                            this@startDownloadSetup,
                            sub.url,
                            referer
                        )
                        // Subtitles whose processing returns null or throws are dropped; the rest
                        // keep their language and default flag.
                        if (processedUrl != null) {
                            processedSubs.add(Subtitle(processedUrl, sub.lang, sub.isDefault))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                subtitlesStr = Gson().toJson(processedSubs)
            } catch (e: Exception) {
                // If the list cannot be parsed, an empty string is stored.
                e.printStackTrace()
                subtitlesStr = ""
            }
        }

        downloadsDao.apply {
            updateSkipTimes(data.episodeId, iStart, iEnd, oStart, oEnd)
            updateSubtitlesJson(data.episodeId, subtitlesStr)
        }

        // A missing manager throws, so the outer catch marks the episode paused.
        val dMgr = DownloaderManager.instance
            ?: throw IllegalStateException("DownloaderManager must be initialized first.")
        val requests = arrayOf(
            DownloaderRequest(
                url = data.url,
                filePath = finalFilePath,
                fileName = data.fileName,
                uid = data.episodeId,
                headers = headers
            )
        )
        val engine = dMgr.engine
        // Enqueueing runs in the engine's scope, so this function returns before it runs and does
        // not catch its errors.
        engine.scope.launch {
            engine.enqueue(requests)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any setup failure leaves the row paused.
        downloadsDao.updateIsPaused(data.episodeId, true)
    }
}
