/*
 * Turns a batch of download requests into queued task rows, stores them with one batch insert,
 * logs the returned ids and then asks the executor to process its queue.
 */
package app.download.core

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadRequest
import downloader.DownloadStatus

internal suspend fun enqueueRequests(requests: Array<DownloadRequest>, manager: DownloadManager) {
    val reqs = requests
    val entities = reqs.map {
            // The time is read per request, so rows in one batch can carry slightly different
            // times.
            val now = System.currentTimeMillis()
            DownloadTaskEntity(
                url = it.url,
                fileName = it.fileName ?: "",
                tempFilePath = "",
                filePath = it.filePath ?: "",
                status = DownloadStatus.QUEUED,
                progress = 0,
                downloadedBytes = 0L,
                totalBytes = 0L,
                speedBps = 0L,
                createdTime = now,
                updateTime = now,
                type = it.type,
                uid = it.uid,
                source = it.source,
                extra = it.extra,
                error = it.error,
                headers = it.headers,
                tag = it.tag
            )
        }
        .toTypedArray()
    // The insert runs before processQueue so the executor can find the new rows; an empty array
    // still reaches both calls.
    val ids = manager.repository.insertTasks(*entities)
    manager.config.logger.putHeader("DownloaderImpl", ids.toString())
    manager.executor.processQueue()
}
