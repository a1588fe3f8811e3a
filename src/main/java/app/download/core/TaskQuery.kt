package app.download.core

import downloader.DownloadStatus

/**
 * Filter for DownloadTaskDao.queryTasks; a null field matches every task.
 */
data class TaskQuery(
    val status: DownloadStatus? = null,
    val tag: String? = null
)
