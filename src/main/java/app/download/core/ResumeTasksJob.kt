package app.download.core

import downloader.DownloadStatus

internal suspend fun DownloadDispatcher.resumeTasks(taskIds: List<Long>) {
    // The tasks go back to the queue, with a new timestamp, before scheduling.
    repository.updateStatusByIds(taskIds, DownloadStatus.QUEUED, System.currentTimeMillis())
    components.logger.info("DownloadDispatcher", "Resumed tasks: $taskIds. Triggering schedule.")
    schedule()
}
