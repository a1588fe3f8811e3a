/*
 * Cancels a batch of download tasks: marks them CANCELED with the current time, calls removeTask
 * for each, deletes each task's temp and target files, then calls schedule so the dispatcher can
 * pick new work.
 */
package app.download.core

import manager.AppComponents
import app.download.FileDeleter
import downloader.DownloadStatus
import java.io.File

internal suspend fun DownloadDispatcher.cancelTasks(taskIds: List<Long>) {
    // The task records are loaded before the status update so their file paths can drive the
    // cleanup below.
    val tasks = repository.getTasksByIds(taskIds)
    val arrayOf = DownloadStatus.CANCELED
    repository.updateStatusByIds(taskIds, arrayOf, System.currentTimeMillis())
    tasks.forEach { task ->
        removeTask(task.id)
        // Remove both the partial and the finished file of the canceled task
        try {
            if (!task.tempFilePath.isBlank()) {
                File(task.tempFilePath).delete()
            }
            if (!task.filePath.isBlank()) {
                FileDeleter.deleteFile(AppComponents.get().context, task.filePath)
            }
        } catch (e: Exception) {
            // An exception skips any remaining deletion for this task but is only logged, and the
            // loop goes on to the next task.
            components.logger.error("DownloadDispatcher", "Failed to cleanup files for task ${task.id}")
        }
    }
    components.logger.info("DownloadDispatcher", "Canceled tasks: $taskIds. Triggering schedule.")
    schedule()
}
