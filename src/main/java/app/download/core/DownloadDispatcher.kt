package app.download.core

import manager.AppComponents

/**
 * What the pause, resume and cancel jobs need from the engine that runs the tasks.
 */
interface DownloadDispatcher {
    val repository: TaskRepository
    val components: AppComponents.Services

    /** Stops the running job of the task, if any. */
    fun removeTask(id: Long)

    /** Starts queued tasks while slots are free. */
    suspend fun schedule()
}
