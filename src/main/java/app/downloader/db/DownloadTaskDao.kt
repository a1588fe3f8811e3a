/*
 * Serves as the task repository, keeping the tasks in a map held by a StateFlow. Every write
 * replaces the whole map through update, so readers and observeTasks collectors always see a
 * complete map. A change to an id that is not stored does nothing. Tasks inserted with id 0 get an
 * id from a counter; any other id is kept as the caller gave it. getNextTask and resetActiveTasks
 * give the executor its queue order and restart rule.
 */
package app.downloader.db

import app.download.core.TaskQuery
import app.download.core.TaskRepository
import downloader.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicLong

/**
 * Store of the download tasks. The tasks live in memory for the life of the process; the app keeps
 * its own record of each download in its downloads table through the listeners.
 */
class DownloadTaskDao : TaskRepository {
    /**
     * The map is swapped whole; update may run its lambda again after a concurrent write, so
     * change blocks must not have side effects.
     */
    private val tasks = MutableStateFlow<Map<Long, DownloadTaskEntity>>(emptyMap())
    /**
     * Starts at 1, so an id of 0 can mean "assign one" in insertTasks.
     */
    private val nextId = AtomicLong(1)

    private fun change(id: Long, block: (DownloadTaskEntity) -> DownloadTaskEntity) {
        // When the id is absent, the map is returned unchanged and block is not called; e.g. a
        // change on id 7 with no task 7 does nothing.
        tasks.update { map -> map[id]?.let { map + (id to block(it)) } ?: map }
    }

    /**
     * Matches on either tag or uid and returns the first match in map order. It emits null while
     * nothing matches and emits again on every change to any task.
     */
    override fun observeTasks(tag: String): Flow<DownloadTaskEntity?> =
        tasks.map { map -> map.values.firstOrNull { it.tag == tag || it.uid == tag } }

    /**
     * Reads one snapshot; a query with both fields null returns every task.
     */
    fun queryTasks(query: TaskQuery): List<DownloadTaskEntity> =
        tasks.value.values.filter {
            (query.status == null || it.status == query.status) && (query.tag == null || it.tag == query.tag)
        }

    /** The oldest queued task. */
    override suspend fun getNextTask(): DownloadTaskEntity? =
        tasks.value.values.filter { it.status == DownloadStatus.QUEUED }.minByOrNull { it.id }

    override suspend fun getTask(id: Long): DownloadTaskEntity? = tasks.value[id]

    /**
     * Unknown ids are dropped, so the result follows the order of ids but can be shorter.
     */
    override suspend fun getTasksByIds(ids: List<Long>): List<DownloadTaskEntity> = ids.mapNotNull { tasks.value[it] }

    /**
     * Replaces any task already stored under this id with a fresh entity whose name and temp path
     * are empty.
     */
    override suspend fun insertTask(id: Long, status: DownloadStatus, url: String, filePath: String, timestamp: Long) {
        val entity = DownloadTaskEntity(id = id, url = url, filePath = filePath, tempFilePath = "", fileName = "", status = status,
            createdTime = timestamp, updateTime = timestamp, uid = null)
        tasks.update { it + (id to entity) }
    }

    override suspend fun insertTasks(vararg tasks: DownloadTaskEntity): List<Long> {
        // An id of 0 takes the next counter value; any other id is kept and replaces a stored task
        // with that id.
        val stored = tasks.map { if (it.id == 0L) it.copy(id = nextId.getAndIncrement()) else it }
        this.tasks.update { map -> map + stored.associateBy { it.id } }
        return stored.map { it.id }
    }

    override suspend fun resetActiveTasks() {
        // Only DOWNLOADING goes back to QUEUED; tasks with any other status are left as they are.
        tasks.update { map -> map.mapValues { (_, t) -> if (t.status == DownloadStatus.DOWNLOADING) t.copy(status = DownloadStatus.QUEUED) else t } }
    }

    override suspend fun deleteTask(id: Long) {
        tasks.update { it - id }
    }

    override suspend fun updateProgress(id: Long, progress: Int, downloaded: Long, total: Long, speed: Long, timestamp: Long) {
        change(id) { it.copy(progress = progress, downloadedBytes = downloaded, totalBytes = total, speedBps = speed, updateTime = timestamp) }
    }

    override suspend fun updateTaskInfo(id: Long, url: String, fileName: String, filePath: String, tempPath: String, status: DownloadStatus, timestamp: Long) {
        change(id) { it.copy(url = url, fileName = fileName, filePath = filePath, tempFilePath = tempPath, status = status, updateTime = timestamp) }
    }

    suspend fun updateTask(id: Long, status: DownloadStatus, filePath: String, tempPath: String, timestamp: Long) {
        change(id) { it.copy(status = status, filePath = filePath, tempFilePath = tempPath, updateTime = timestamp) }
    }

    override suspend fun updateStatusWithTime(id: Long, status: DownloadStatus, timestamp: Long) {
        change(id) { it.copy(status = status, updateTime = timestamp) }
    }

    /**
     * Alias of updateStatusWithTime, just as updateLastAccessTime below is an alias of
     * updateTimes.
     */
    suspend fun updateTaskStatus(id: Long, status: DownloadStatus, timestamp: Long) = updateStatusWithTime(id, status, timestamp)

    override suspend fun updateStatusByIds(ids: List<Long>, status: DownloadStatus, timestamp: Long) {
        ids.forEach { id -> change(id) { it.copy(status = status, updateTime = timestamp) } }
    }

    override suspend fun updateTimes(ids: List<Long>, timestamp: Long) {
        ids.forEach { id -> change(id) { it.copy(updateTime = timestamp) } }
    }

    suspend fun updateLastAccessTime(ids: List<Long>, timestamp: Long) = updateTimes(ids, timestamp)

    override suspend fun updateFilePath(id: Long, filePath: String, timestamp: Long) {
        change(id) { it.copy(filePath = filePath, updateTime = timestamp) }
    }
}
