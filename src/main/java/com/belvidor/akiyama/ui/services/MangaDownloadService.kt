/*
 * Runs manga chapter downloads as a foreground service driven by intents. onStartCommand turns
 * each intent into an action on a waiting queue and a map of running jobs. processQueue moves
 * tasks from the queue into at most MAX_PARALLEL coroutines, and it stops the service once both
 * the queue and the map are empty. Each job runs doDownload, which gets the chapter's pages, picks
 * a document-tree folder or an app-storage folder, waits for the page jobs and records the chapter
 * as finished or paused in the downloads table. Callers start everything through startDownload.
 */
package com.belvidor.akiyama.ui.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import app.services.MangaDownloadServiceInjector
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Foreground service that downloads manga chapters page by page, two chapters at a time, into the
 * chosen downloads folder (or the app's own), and pauses, resumes and cancels them.
 */
@AndroidEntryPoint
class MangaDownloadService : Service() {
    @Inject
    lateinit var downloadsDao: DownloadsDao

    @Inject
    lateinit var latestAnimeRepository: LatestAnimeRepository

    /**
     * IO-bound scope for every command and download. The SupervisorJob keeps one failed download
     * from cancelling the others, and onDestroy cancels the whole scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Mutex is not reentrant, so processQueue must never be called from inside a withLock block on
     * it, or it waits forever.
     */
    val mutex = Mutex()
    /**
     * Tasks waiting for a slot, in arrival order; a plain ArrayList, locked with mutex in
     * processQueue and in the cancel path.
     */
    val queue = ArrayList<DownloadTask>()
    /**
     * Running chapters keyed by episodeId, so pause and cancel can find a job by the id in their
     * intent; its size is the number of busy slots.
     */
    val activeJobs = ConcurrentHashMap<String, Job>()

    /** One chapter; url is the chapter id its pages are fetched with. */
    data class DownloadTask(
        val url: String,
        val animeId: String,
        val animeTitle: String,
        val episodeId: String,
        val episodeNumber: String,
        val episodeTitle: String?,
        val image: String?
    )

    /**
     * The injected fields are filled by hand here through the service component. The system calls
     * onCreate before onStartCommand, so they are set before any command reads them.
     */
    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as MangaDownloadServiceInjector)
            .injectMangaDownloadService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The foreground notification goes up first on every command, because a service started with
     * startForegroundService must call startForeground soon or the system ends it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification(FOREGROUND_TAG, getString(android.R.string.untitled), 0, false)
        // Missing extras become empty strings, so a bare intent still reaches the when below, with
        // empty ids.
        val url = intent?.getStringExtra(EXTRA_URL) ?: ""
        val episodeId = intent?.getStringExtra(EXTRA_EPISODE_ID) ?: ""
        when (intent?.action) {
            ACTION_DOWNLOAD -> {
                val task = DownloadTask(
                    url,
                    intent.getStringExtra(EXTRA_ANIME_ID) ?: "",
                    intent.getStringExtra(EXTRA_ANIME_TITLE) ?: "",
                    episodeId,
                    intent.getStringExtra(EXTRA_EPISODE_NUMBER) ?: "",
                    intent.getStringExtra(EXTRA_EPISODE_TITLE),
                    intent.getStringExtra(EXTRA_IMAGE)
                )
                scope.launch { addToQueue(task) }
            }
            // Removing the job from activeJobs before cancelling it frees its slot at once, so the
            // processQueue call below can start the next chapter. The job's own finally then
            // removes nothing and calls processQueue again.
            ACTION_PAUSE -> scope.launch {
                activeJobs.remove(episodeId)?.cancel()
                downloadsDao.updateIsPaused(episodeId, true)
                processQueue()
            }
            ACTION_RESUME -> scope.launch { resumeDownloadJob(this@MangaDownloadService, episodeId) }
            ACTION_CANCEL -> scope.launch {
                // Drops waiting tasks that DownloadKeyMatcher accepts for this url, then cancels a
                // running job by episodeId; either step may find nothing.
                mutex.withLock { queue.removeAll(DownloadKeyMatcher(url)) }
                activeJobs.remove(episodeId)?.cancel()
                processQueue()
            }
        }
        // NOT_STICKY: if the process is killed, the service is not recreated and the in-memory
        // queue is lost.
        return START_NOT_STICKY
    }

    /** Starts queued chapters while fewer than two run; stops the service when nothing is left. */
    suspend fun processQueue() {
        mutex.withLock {
            // Example: three tasks queued and none running start the first two; when one ends, its
            // finally calls processQueue and the third takes the free slot.
            while (activeJobs.size < MAX_PARALLEL && queue.isNotEmpty()) {
                val task = queue.removeAt(0)
                // The job's finally frees its slot and refills it whether the download succeeded,
                // failed or was cancelled. That nested processQueue runs in the new coroutine and
                // waits until this lock is released.
                activeJobs[task.episodeId] = scope.launch {
                    try {
                        doDownload(task)
                    } finally {
                        activeJobs.remove(task.episodeId)
                        processQueue()
                    }
                }
            }
            // Stops only when nothing runs and nothing waits; a later startForegroundService call
            // creates the service again.
            if (activeJobs.isEmpty() && queue.isEmpty()) {
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
    }

    suspend fun doDownload(task: DownloadTask) {
        val pages = latestAnimeRepository.getMangaPagesEng3(task.url)
        // No pages means nothing to fetch: the chapter is marked paused so it can be resumed
        // later, and processQueue's finally still frees the slot.
        if (pages.isEmpty()) {
            downloadsDao.updateIsPaused(task.episodeId, true)
            return
        }
        // Layout is "<sanitized title> (Manga)/Chapter <number>", for example "Chapter 12" inside
        // the title's folder.
        val chapterDir = "Chapter ${task.episodeNumber}"
        val animeDirName = AnimeDownloadService.DownloadLauncher.sanitizeFileName(task.animeTitle) + " (Manga)"
        val folderUri = getSharedPreferences("downloads_prefs", Context.MODE_PRIVATE).getString("download_folder_uri", null)
        var documentFolder: DocumentFile? = null
        var folder: File? = null
        // With a tree URI saved in downloads_prefs, folders go through the Storage Access
        // Framework: an existing folder is reused by name, or a new one is created. Otherwise
        // files go under downloads in the app's external files directory.
        if (folderUri != null) {
            val parent = DocumentFile.fromTreeUri(this, android.net.Uri.parse(folderUri))
            val animeDir = parent?.findFile(animeDirName) ?: parent?.createDirectory(animeDirName)
            documentFolder = animeDir?.findFile(chapterDir) ?: animeDir?.createDirectory(chapterDir)
        } else {
            folder = File(File(File(getExternalFilesDir(null), "downloads"), animeDirName), chapterDir).apply { mkdirs() }
        }
        // The stored path is the document URI or the absolute path. If neither folder could be
        // made, the method returns without changing the chapter's status.
        val localPath = documentFolder?.uri?.toString() ?: folder?.absolutePath ?: return
        // Marked as not paused only once a folder exists.
        downloadsDao.updateIsPaused(task.episodeId, false)
        // coroutineScope suspends until every page job ends, and each job yields a Boolean.
        // PageDownloadJobs receives a four-permit Semaphore, counters starting at zero, the page
        // total and this task.
        val results = coroutineScope {
            PageDownloadJobs(this, pages, Semaphore(4), documentFolder, folder, AtomicInteger(0), AtomicLong(0L),
                pages.size, this@MangaDownloadService, task, task.episodeId).start().awaitAll()
        }
        if (results.all { it }) {
            // Saves first and then forces progress to 100, because saveEpisodeToDatabase copies
            // over the older progress value.
            saveEpisodeToDatabase(task, isDownloaded = true, localPath = localPath)
            downloadsDao.updateProgress(task.episodeId, 100)
            showNotification(task.episodeId, task.animeTitle, 100, true)
        } else {
            downloadsDao.updateIsPaused(task.episodeId, true)
        }
    }

    /**
     * Reads the current row first, so progress and byte counts carry over instead of resetting to
     * zero. The folder path goes into videoUrl and the chapter id into sourceUrl.
     */
    suspend fun saveEpisodeToDatabase(task: DownloadTask, isDownloaded: Boolean, localPath: String) {
        val existing = downloadsDao.getDownloadById(task.episodeId)
        downloadsDao.insert(
            DownloadedEpisodeEntity(
                episodeId = task.episodeId,
                animeId = task.animeId,
                animeTitle = task.animeTitle,
                episodeNumber = task.episodeNumber,
                episodeTitle = task.episodeTitle,
                image = task.image,
                videoUrl = localPath,
                sourceUrl = task.url,
                isPaused = !isDownloaded,
                progress = existing?.progress ?: 0,
                downloadedBytes = existing?.downloadedBytes ?: 0L,
                totalBytes = existing?.totalBytes ?: 0L,
                isManga = true
            )
        )
    }

    /** One notification per tag; the first one shown also puts the service in the foreground. */
    fun showNotification(tag: String, text: String, progress: Int, done: Boolean) {
        // On Android O and later a notification needs a channel; creating a channel that already
        // exists with the same id changes nothing, so it is done on every call.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Manga downloads", NotificationManager.IMPORTANCE_LOW))
        }
        // Finished: done icon, no progress bar (max 0) and dismissible. Otherwise: an ongoing
        // 0–100 bar. Updates under the same tag do not alert again.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(if (done) android.R.drawable.stat_sys_download_done else android.R.drawable.stat_sys_download)
            .setContentTitle(text)
            .setProgress(if (done) 0 else 100, progress, false)
            .setOnlyAlertOnce(true)
            .setOngoing(!done)
            .build()
        // The id is the tag's hashCode, so each episode keeps a single notification that later
        // calls replace. The service's own tag goes through startForeground with the data-sync
        // type.
        if (tag == FOREGROUND_TAG) {
            ServiceCompat.startForeground(this, tag.hashCode(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            manager.notify(tag.hashCode(), notification)
        }
    }

    override fun onDestroy() {
        // Cancelling the scope stops all running chapter and page jobs together with the service.
        scope.cancel()
        super.onDestroy()
    }

    companion object DownloadHelper {
        private const val CHANNEL_ID = "manga_downloads"
        private const val FOREGROUND_TAG = "manga_download_service"
        /**
         * Most chapters downloading at once; processQueue compares activeJobs.size against this
         * value.
         */
        private const val MAX_PARALLEL = 2
        private const val ACTION_DOWNLOAD = "ACTION_DOWNLOAD_MANGA"
        private const val ACTION_PAUSE = "ACTION_PAUSE_MANGA"
        private const val ACTION_RESUME = "ACTION_RESUME_MANGA"
        private const val ACTION_CANCEL = "ACTION_CANCEL_MANGA"
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_EPISODE_ID = "extra_episode_id"
        private const val EXTRA_ANIME_ID = "extra_anime_id"
        private const val EXTRA_ANIME_TITLE = "extra_anime_title"
        private const val EXTRA_EPISODE_NUMBER = "extra_episode_number"
        private const val EXTRA_EPISODE_TITLE = "extra_episode_title"
        private const val EXTRA_IMAGE = "extra_image"

        /**
         * Entry point for callers: builds an ACTION_DOWNLOAD intent and starts the service in the
         * foreground; onStartCommand then queues the task.
         */
        fun startDownload(
            context: Context,
            url: String,
            animeId: String,
            animeTitle: String,
            episodeId: String,
            episodeNumber: String,
            episodeTitle: String?,
            image: String?
        ) {
            val intent = Intent(context, MangaDownloadService::class.java)
                .setAction(ACTION_DOWNLOAD)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_ANIME_ID, animeId)
                .putExtra(EXTRA_ANIME_TITLE, animeTitle)
                .putExtra(EXTRA_EPISODE_ID, episodeId)
                .putExtra(EXTRA_EPISODE_NUMBER, episodeNumber)
                .putExtra(EXTRA_EPISODE_TITLE, episodeTitle)
                .putExtra(EXTRA_IMAGE, image)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
