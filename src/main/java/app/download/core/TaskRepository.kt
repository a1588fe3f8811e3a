/*
 * Declares the persistence operations the download core needs for task rows, plus helpers that
 * fill in the current time for timestamped updates.
 */
package app.download.core

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadStatus
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    /**
     * Flow of the task for a tag; its elements may be null.
     */
    fun observeTasks(tag: String): Flow<DownloadTaskEntity?>
    suspend fun getNextTask(): DownloadTaskEntity?
    suspend fun getTask(id: Long): DownloadTaskEntity?
    suspend fun getTasksByIds(ids: List<Long>): List<DownloadTaskEntity>
    /**
     * Takes its id from the caller, whereas insertTasks hands ids back.
     */
    suspend fun insertTask(id: Long, status: DownloadStatus, url: String, filePath: String, timestamp: Long)

    /** Batch insert; returns the ids of the inserted tasks. */
    suspend fun insertTasks(vararg tasks: DownloadTaskEntity): List<Long>
    suspend fun resetActiveTasks()
    suspend fun deleteTask(id: Long)
    suspend fun updateProgress(id: Long, progress: Int, downloaded: Long, total: Long, speed: Long, timestamp: Long)
    suspend fun updateTaskInfo(id: Long, url: String, fileName: String, filePath: String, tempPath: String, status: DownloadStatus, timestamp: Long)
    /**
     * Timestamp parameters come from callers; the Defaults helpers pass
     * System.currentTimeMillis().
     */
    suspend fun updateStatusWithTime(id: Long, status: DownloadStatus, timestamp: Long)
    /**
     * Takes one status and one timestamp for the whole id list.
     */
    suspend fun updateStatusByIds(ids: List<Long>, status: DownloadStatus, timestamp: Long)
    suspend fun updateTimes(ids: List<Long>, timestamp: Long)
    suspend fun updateFilePath(id: Long, filePath: String, timestamp: Long)

    /** Helpers that stamp updates with the current time. */
    object Defaults {
        suspend fun updateStatusNow(repo: TaskRepository, id: Long, status: DownloadStatus) {
            repo.updateStatusWithTime(id, status, System.currentTimeMillis())
        }

        // Only updates the stored file path of an existing id, stamped with the current time; no
        // row is inserted here.
        suspend fun insertQueued(repo: TaskRepository, id: Long, filePath: String) {
            repo.updateFilePath(id, filePath, System.currentTimeMillis())
        }
    }
}
