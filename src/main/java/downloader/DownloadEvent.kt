package downloader

import app.downloader.db.DownloadTaskEntity

/**
 * What a DownloadSource emits while it works on one task.
 */
sealed class DownloadEvent {
    data class Log(val message: String) : DownloadEvent()

    /** The download ended; entity carries the task as the strategy leaves it. */
    data class Completed(val count: Int, val entity: DownloadTaskEntity) : DownloadEvent()

    data class Error(val message: String) : DownloadEvent()

    data class DownloadProgress(
        val progress: Int,
        val downloadedBytes: Long,
        val totalBytes: Long,
        val speed: Long
    ) : DownloadEvent()
}
