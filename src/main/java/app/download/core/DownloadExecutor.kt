/*
 * Pulls download tasks from the repository and drives each one until it is completed or has
 * failed. schedule takes the oldest queued task while fewer jobs run than the limit, marks it as
 * downloading and launches runTask. Each runTask ends by freeing its slot and calling schedule
 * again, which keeps the slots filled. runTask collects the events of a strategy, reports progress
 * to the repository, the notification and the listeners, and then moves the temp file to its final
 * place. The jobs map is the running set: schedule guards it with the mutex, and removeTask
 * cancels a job from outside.
 */
package app.download.core

import android.app.Notification
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import app.download.MoveToPublicCoroutine
import app.downloader.db.DownloadTaskEntity
import app.downloader.notification.DefaultNotificationProvider
import app.hls.M3u8DownloadStrategy
import downloader.DownloadEvent
import downloader.DownloadStatus
import downloader.DownloaderConfig
import downloader.http.HttpDownloadStrategy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import manager.AppComponents
import net.dalvetec.DownloadSource
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs queued tasks, at most config.maxConcurrentDownloads at a time. HLS playlists go through
 * M3u8DownloadStrategy, other URLs through HttpDownloadStrategy. Every
 * change of a task is stored in the repository and handed to the DownloadManager listeners.
 */
class DownloadExecutor(
    var config: DownloaderConfig,
    override val repository: TaskRepository,
    val workManager: WorkManager
) : DownloadDispatcher {

    /**
     * SupervisorJob keeps one failing download from cancelling the scope and, with it, every other
     * running task; IO suits the blocking network and file work.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Running jobs keyed by task id; its size is the number of used slots that schedule compares
     * with the limit.
     */
    private val jobs = ConcurrentHashMap<Long, Job>()
    /**
     * Serializes schedule calls so two callers cannot both find a free slot and fetch the same
     * queued task twice.
     */
    private val mutex = Mutex()
    private val httpStrategy by lazy { HttpDownloadStrategy() }

    override val components: AppComponents.Services
        get() = AppComponents.get().services

    /** Tasks left running by an earlier process go back to the queue. */
    suspend fun prepareTasks() {
        repository.resetActiveTasks()
    }

    suspend fun processQueue() = schedule()

    override suspend fun schedule() {
        mutex.withLock {
            // Stops at the limit or when no task is queued; for example, a limit of 3 with 1 job
            // running starts at most 2 more.
            while (jobs.size < config.maxConcurrentDownloads) {
                val next = repository.getNextTask() ?: break
                // The status is stored before the launch, so the next getNextTask call in this
                // loop no longer returns this task.
                repository.updateStatusWithTime(next.id, DownloadStatus.DOWNLOADING, System.currentTimeMillis())
                // next still carries QUEUED, so the copy handed to runTask is updated to match the
                // stored status.
                val task = next.copy(status = DownloadStatus.DOWNLOADING)
                // Started only once it is registered, so a fast task cannot finish before it is
                // in the map.
                val job = scope.launch(start = CoroutineStart.LAZY) { runTask(task) }
                jobs[task.id] = job
                job.start()
            }
        }
    }

    override fun removeTask(id: Long) {
        // Removing the job here frees the slot at once; the cancel then ends runTask through its
        // CancellationException branch.
        jobs.remove(id)?.cancel()
    }

    private suspend fun runTask(queued: DownloadTaskEntity) {
        val context = AppComponents.get().context
        // A blank stored name falls back to the last path part, e.g. "/x/movie.mp4" gives
        // "movie.mp4".
        val fileName = queued.fileName.ifBlank { File(queued.filePath).name }
        // One temp file per task id in the cache, so running the same id again reuses the same
        // path.
        val tempFile = File(File(context.cacheDir, "downloads"), "dl-temp-${queued.id}")
        tempFile.parentFile?.mkdirs()
        var task = queued.copy(fileName = fileName, tempFilePath = tempFile.absolutePath)
        // The name and temp path are stored before any bytes arrive.
        repository.updateTaskInfo(task.id, task.url, task.fileName, task.filePath, task.tempFilePath, task.status, System.currentTimeMillis())
        try {
            // HLS is chosen by a case-insensitive ".m3u8" anywhere in the URL, query included; the
            // HTTP strategy is shared, while HLS gets a new instance per task.
            val source: DownloadSource = if (task.url.contains(".m3u8", true)) M3u8DownloadStrategy() else httpStrategy
            // Set only when a Completed event carries a segment list, which marks an HLS result.
            var segments: String? = null
            // Unlimited, so no event that a strategy sends with trySend is dropped.
            source.download(task, config.httpClient).buffer(Channel.UNLIMITED).collect { event ->
                when (event) {
                    is DownloadEvent.DownloadProgress -> {
                        // Progress only changes the local copy; report writes it to the
                        // repository.
                        task = task.copy(progress = event.progress, downloadedBytes = event.downloadedBytes, totalBytes = event.totalBytes)
                        report(task, event.speed)
                    }
                    is DownloadEvent.Log -> config.logger.putHeader("DownloadExecutor", event.message)
                    is DownloadEvent.Error -> throw IllegalStateException(event.message)
                    is DownloadEvent.Completed -> {
                        // Kept so that the segment folder can be removed once collect has
                        // finished.
                        segments = event.entity.file
                        task = task.copy(totalBytes = event.entity.totalBytes)
                        // HLS: the segments are joined into the temp file, after the
                        // initialization section.
                        event.entity.file?.let { joinSegments(event.entity, tempFile) }
                    }
                }
            }
            // Deletes the folder at the temp path plus "_segments" after joinSegments has copied
            // the listed files into the temp file.
            segments?.let { File(task.tempFilePath + "_segments").deleteRecursively() }
            // A blank filePath means no destination was given, so the file goes under
            // config.finalDirectory with fileName.
            val target = task.filePath.ifBlank { File(config.finalDirectory, fileName).absolutePath }
            // The returned path, not target, is what gets stored and reported.
            val finalPath = MoveToPublicCoroutine(target, context, tempFile)
            // A total of 0 or less means it is unknown, so the size of the file on disk is used
            // instead.
            val size = task.totalBytes.takeIf { it > 0 } ?: File(finalPath).length()
            task = task.copy(filePath = finalPath, status = DownloadStatus.COMPLETED, progress = 100, downloadedBytes = size, totalBytes = size)
            // Progress is stored with a speed of 0, and then the info is stored with an empty temp
            // path and COMPLETED status.
            repository.updateProgress(task.id, 100, size, size, 0L, System.currentTimeMillis())
            repository.updateTaskInfo(task.id, task.url, task.fileName, finalPath, "", DownloadStatus.COMPLETED, System.currentTimeMillis())
            // Removes the ongoing progress notification, whose id is the task id narrowed to Int.
            config.notificationProvider?.cancel(task.id.toInt())
            AppComponents.get().downloadManager.notifyListeners(task)
        } catch (e: CancellationException) {
            // Pause and cancel store the status themselves.
            config.notificationProvider?.cancel(task.id.toInt())
        } catch (e: Exception) {
            // Any other exception lands here, including the IllegalStateException thrown for an
            // Error event.
            components.logger.error("DownloadExecutor", "Task ${task.id} failed: $e")
            task = task.copy(status = DownloadStatus.FAILED, error = e.message)
            // Only the status is stored; the error message reaches the listeners only through this
            // copy.
            repository.updateStatusWithTime(task.id, DownloadStatus.FAILED, System.currentTimeMillis())
            config.notificationProvider?.cancel(task.id.toInt())
            AppComponents.get().downloadManager.notifyListeners(task)
        } finally {
            // Runs on every outcome, so the slot is freed after success, cancel or failure alike.
            jobs.remove(task.id)
            // Launched as a new coroutine because a suspending call in the finally block of a
            // cancelled job would throw.
            scope.launch { schedule() }
        }
    }

    /**
     * Overwrites the temp file: the init section comes first, then each '|'-separated path in
     * order. Paths whose file does not exist are skipped.
     */
    private fun joinSegments(entity: DownloadTaskEntity, tempFile: File) {
        tempFile.outputStream().use { output ->
            val parts = listOfNotNull(entity.initSegmentPath) + entity.file.orEmpty().split('|').filter { it.isNotEmpty() }
            parts.forEach { path -> File(path).takeIf { it.exists() }?.inputStream()?.use { it.copyTo(output) } }
        }
    }

    /**
     * Each progress event writes to the repository, refreshes the notification and notifies the
     * listeners.
     */
    private suspend fun report(task: DownloadTaskEntity, speed: Long) {
        repository.updateProgress(task.id, task.progress, task.downloadedBytes, task.totalBytes, speed, System.currentTimeMillis())
        config.notificationProvider?.show(task, buildNotification(task))
        AppComponents.get().downloadManager.notifyListeners(task)
    }

    /**
     * The bar is indeterminate while the total is 0 or less. setOnlyAlertOnce keeps the repeated
     * updates under one id quiet, and setOngoing keeps the notification from being swiped away.
     */
    private fun buildNotification(task: DownloadTaskEntity): Notification =
        NotificationCompat.Builder(AppComponents.get().context, DefaultNotificationProvider.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(task.fileName)
            .setProgress(100, task.progress, task.totalBytes <= 0)
            .setContentIntent(config.notificationClickIntent)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .build()
}
