package app.download.core

internal suspend fun DownloadDispatcher.resumeTasks(taskIds: List<Long>) {
    // The status is left unchanged, and only the timestamps are refreshed before scheduling.
    repository.updateTimes(taskIds, System.currentTimeMillis())
    components.logger.info("DownloadDispatcher", "Resumed tasks: $taskIds. Triggering schedule.")
    schedule()
}
