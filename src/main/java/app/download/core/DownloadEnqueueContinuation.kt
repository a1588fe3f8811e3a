package app.download.core

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadRequest
import downloader.DownloadStatus

internal suspend fun enqueueRequests(requests: Array<DownloadRequest>, manager: DownloadManager) {
    val reqs = requests
    val entities = reqs.map {
            // The time is read per request, so createdAt can differ slightly within one batch.
            val now = System.currentTimeMillis()
            DownloadTaskEntity(
                url = it.url,
                fileName = it.fileName ?: "",
                tempFileName = "",
                filePath = it.filePath,
                status = DownloadStatus.QUEUED,
                progress = 0,
                downloadedBytes = 0L,
                totalBytes = 0L,
                speed = 0L,
                createdAt = now,
                updatedAt = now,
                type = it.type,
                uid = it.uid,
                source = it.source,
                extra = it.extra,
                lastModified = it.lastModified,
                error = it.error,
                referer = it.referer,
                headers = it.headers,
                tag = it.tag
            )
        }
        .toTypedArray()
    // All rows are inserted in one batch before the queue runs, so processQueue sees every new
    // QUEUED task.
    val ids = manager.repository.insertTasks(*entities)
    manager.config.logger.log("DownloaderImpl", ids.toString())
    manager.executor.processQueue()
}
