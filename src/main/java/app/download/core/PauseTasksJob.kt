/*
 * Pauses tasks by marking them PAUSED with the current time, calling removeTask for each id, then
 * rescheduling; no files are deleted.
 */
package app.download.core

import downloader.DownloadStatus

internal suspend fun DownloadDispatcher.pauseTasks(taskIds: List<Long>) {
    val arrayOf = DownloadStatus.PAUSED
    repository.updateStatusByIds(taskIds, arrayOf, System.currentTimeMillis())
    for (id in taskIds) {
        removeTask(id)
    }
    components.logger.info("DownloadDispatcher", "Paused tasks: $taskIds. Triggering schedule.")
    schedule()
}
