/*
 * Downloads a chapter's pages concurrently into either a storage-access folder or a plain
 * directory, with a shared semaphore capping how many pages run at once. start launches one async
 * job per entry of pageNames, treating each entry as the page's URL, and wraps it in a
 * PageDownloader. The downloader returns true when the page is fetched or is already stored. All
 * jobs share the completed counter and byte total, and each finished page writes percent progress,
 * bytes and page count to the downloads DAO. Callers await the returned Deferreds to learn which
 * pages failed.
 */
package com.belvidor.akiyama.ui.services

import androidx.documentfile.provider.DocumentFile
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.FastDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class PageDownloadJobs(
    private val scope: CoroutineScope,
    private val pageNames: List<String>,
    private val semaphore: Semaphore,
    private val documentFolderRef: DocumentFile?,
    private val fileRef: File?,
    private val completedCount: AtomicInteger,
    private val downloadedBytes: AtomicLong,
    private val totalPages: Int,
    private val service: MangaDownloadService,
    private val download: MangaDownloadService.DownloadTask,
    private val downloadId: String
) {
    /**
     * Returns one Deferred per page in list order, so result i belongs to page i. Jobs start at
     * once but wait on the semaphore. Each downloader gets its own async job as scope, so
     * cancelling that job stops its retries.
     */
    fun start(): List<Deferred<Boolean>> {
        return pageNames.mapIndexed { index, name ->
            scope.async {
                PageDownloader(
                    scope = this,
                    semaphore = semaphore,
                    index = index,
                    documentFolderRef = documentFolderRef,
                    fileRef = fileRef,
                    completedCount = completedCount,
                    downloadedBytes = downloadedBytes,
                    totalPages = totalPages,
                    service = service,
                    download = download,
                    pageUrl = name,
                    notificationTag = downloadId
                ).download()
            }
        }
    }

    private class PageDownloader(
        private val scope: CoroutineScope,
        private val semaphore: Semaphore,
        private val index: Int,
        private val documentFolderRef: DocumentFile?,
        private val fileRef: File?,
        private val completedCount: AtomicInteger,
        private val downloadedBytes: AtomicLong,
        private val totalPages: Int,
        private val service: MangaDownloadService,
        private val download: MangaDownloadService.DownloadTask,
        private val pageUrl: String,
        private val notificationTag: String
    ) {
        /**
         * Holds a permit for the whole page, including retries and deletes. Returns false when
         * cancelled, when no output stream opens, or after three failed attempts.
         */
        suspend fun download(): Boolean {
            return semaphore.withPermit {
                if (!scope.isActive) {
                    return false
                }
                // Index 0 gives 001.jpg, with 1.jpg as the old name. From index 999 onward the
                // name has four digits.
                val fileName = "${String.format("%03d", index + 1)}.jpg"
                val oldFileName = "${index + 1}.jpg"
                // Remove a page stored under the unpadded file name
                try {
                    if (documentFolderRef != null) {
                        documentFolderRef.findFile(oldFileName)?.delete()
                    } else {
                        File(fileRef, oldFileName).delete()
                    }
                } catch (_: Exception) {
                }

                // A nonzero size on storage counts as a page finished by an earlier run. Missing
                // or empty files count as zero and are fetched again.
                val existingSize = when {
                    documentFolderRef != null -> documentFolderRef.findFile(fileName)?.length() ?: 0L
                    else -> {
                        val file = File(fileRef, fileName)
                        if (file.exists()) file.length() else 0L
                    }
                }

                if (existingSize > 0) {
                    val completed = completedCount.incrementAndGet()
                    val totalBytes = downloadedBytes.addAndGet(existingSize)
                    // Integer percent: 3 completed of 12 pages gives 25. totalPages must be
                    // nonzero or this division throws.
                    val progress = (completed * 100 / totalPages)
                    service.downloadsDao.updateDetailedProgress(download.episodeId, progress, totalBytes, totalPages.toLong())
                    return true
                }

                val fileStream = when {
                    documentFolderRef != null -> {
                        // Reuses an existing empty file or creates one. Either step can yield
                        // null, which ends the page as failed.
                        val file = documentFolderRef.findFile(fileName) ?: documentFolderRef.createFile("image/jpeg", fileName)
                        file?.uri?.let { service.getContentResolver().openOutputStream(it) }
                    }
                    else -> FileOutputStream(File(fileRef, fileName))
                }
                if (fileStream == null) {
                    return false
                }

                var attempts = 0
                var success = false
                // Up to three attempts, one second apart, stopping early once the job is
                // cancelled. Every attempt reuses the same open stream.
                while (attempts < 3 && scope.isActive) {
                    success = FastDownloader.downloadSubtitleSimple(pageUrl, fileStream, emptyMap())
                    if (success) break
                    delay(1000)
                    attempts++
                }

                val result = if (success) {
                    val completed = completedCount.incrementAndGet()
                    // Size is read back from storage after writing, so the byte total reflects
                    // what was actually stored.
                    val pageSize = if (documentFolderRef != null) {
                        documentFolderRef.findFile(fileName)?.length() ?: 0L
                    } else {
                        File(fileRef, fileName).length()
                    }
                    val totalBytes = downloadedBytes.addAndGet(pageSize)
                    val progress = (completed * 100 / totalPages)
                    service.downloadsDao.updateDetailedProgress(download.episodeId, progress, totalBytes, totalPages.toLong())
                    service.showNotification(notificationTag, "${service.getString(R.string.downloading)} ${completed}/${totalPages}", progress, false)
                    true
                } else {
                    // A failed page's partial file is deleted so that a later run's size check
                    // does not mistake it for a finished page.
                    try {
                        if (documentFolderRef != null) {
                            documentFolderRef.findFile(fileName)?.delete()
                        } else {
                            File(fileRef, fileName).delete()
                        }
                    } catch (_: Exception) {
                    }
                    false
                }
                result
            }
        }
    }
}
