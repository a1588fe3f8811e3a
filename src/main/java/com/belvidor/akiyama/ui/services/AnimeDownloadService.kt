/*
 * Receives intents built by the companion's startDownload, each carrying a parcelled
 * DownloadRequest, runs setup and then waits on the download engine's task flow for that episode
 * inside an IO coroutine scope. Pause, resume and cancel intents look up the engine task by
 * episode id and act on it. An atomic counter shared by onStartCommand and awaitEnd tracks running
 * downloads, and whichever ends last removes the notification and stops the service.
 */
package com.belvidor.akiyama.ui.services

import android.app.Notification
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
import androidx.core.content.IntentCompat
import app.download.core.cancelTasks
import app.download.core.pauseTasks
import app.download.core.resumeTasks
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import download.DownloadRequest
import downloader.DownloadStatus
import downloader.DownloaderManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Foreground service that sets up an episode download (downloads row, skip times, subtitles,
 * target file) and hands the file to the download engine; it also pauses, resumes and cancels
 * them. It stops once none of the episodes it started is still downloading.
 */
@AndroidEntryPoint
class AnimeDownloadService : Service() {
    @Inject
    lateinit var downloadsDao: DownloadsDao

    @Inject
    lateinit var networkDataSource: NetworkDataSource

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; onDestroy cancels the
     * whole scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Incremented for each accepted download request and decremented in awaitEnd, so stopping
     * waits for the last one.
     */
    private val active = AtomicInteger(0)

    override fun onCreate() {
        // Fields are filled here, and onCreate always runs before onStartCommand, so control can
        // use downloadsDao.
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as AnimeDownloadService_GeneratedInjector)
            .injectAnimeDownloadService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val episodeId = intent?.getStringExtra(EXTRA_EPISODE_ID)
        when (intent?.action) {
            ACTION_DOWNLOAD -> {
                // An intent without a parcelable request is ignored without entering the
                // foreground or touching the counter.
                val request = IntentCompat.getParcelableExtra(intent, EXTRA_REQUEST, DownloadRequest::class.java) ?: return START_NOT_STICKY
                // Every download posts under the same notification id, so the notification shows
                // the most recently started title.
                startInForeground(request.animeTitle)
                // Counted before launching so each awaitEnd decrement has a matching increment;
                // two downloads give 2, and only the second to end reaches 0.
                active.incrementAndGet()
                scope.launch {
                    // Setup finishes before the wait starts, because awaitEnd only returns once
                    // the engine reports a task for this episode.
                    startDownloadSetup(request)
                    awaitEnd(request.episodeId)
                }
            }
            // Control actions need an episode id and change neither the counter nor the foreground
            // state.
            ACTION_PAUSE, ACTION_RESUME, ACTION_CANCEL -> if (episodeId != null) scope.launch { control(intent.action!!, episodeId) }
        }
        return START_NOT_STICKY
    }

    private suspend fun control(action: String, episodeId: String) {
        val executor = DownloaderManager.instance?.engine?.executor ?: return
        // Takes the current engine task for the episode; with no task yet, the action is dropped.
        val task = executor.repository.observeTasks(episodeId).first() ?: return
        val ids = listOf(task.id)
        // Pausing stops the engine before saving the flag; resuming clears the flag before
        // restarting; cancelling leaves the flag as it is.
        when (action) {
            ACTION_PAUSE -> {
                executor.pauseTasks(ids)
                downloadsDao.updateIsPaused(episodeId, true)
            }
            ACTION_RESUME -> {
                downloadsDao.updateIsPaused(episodeId, false)
                executor.resumeTasks(ids)
            }
            else -> executor.cancelTasks(ids)
        }
    }

    /** Waits until the engine no longer downloads the episode, then stops with the last one. */
    private suspend fun awaitEnd(episodeId: String) {
        // Suspends until a non-null task has any status other than QUEUED or DOWNLOADING; with no
        // engine instance the safe calls skip the wait and the count drops at once.
        DownloaderManager.instance?.engine?.repository?.observeTasks(episodeId)?.first {
            it != null && it.status != DownloadStatus.QUEUED && it.status != DownloadStatus.DOWNLOADING
        }
        // Only the call that brings the count to 0 stops the service; with A and B running, A
        // ending leaves 1.
        if (active.decrementAndGet() == 0) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    private fun startInForeground(title: String) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating an existing channel again changes nothing, so
        // this runs on every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW))
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object DownloadLauncher {
        private const val CHANNEL_ID = "anime_downloads"
        private const val NOTIFICATION_ID = 4201
        private const val ACTION_DOWNLOAD = "com.belvidor.akiyama.START_DOWNLOAD"
        private const val ACTION_PAUSE = "com.belvidor.akiyama.PAUSE_DOWNLOAD"
        private const val ACTION_RESUME = "com.belvidor.akiyama.RESUME_DOWNLOAD"
        private const val ACTION_CANCEL = "com.example.akiyama.CANCEL_DOWNLOAD"
        private const val EXTRA_REQUEST = "extra_request"
        private const val EXTRA_EPISODE_ID = "extra_episode_id"

        /** Letters, digits, '.', '-', '_' and spaces are kept; anything else becomes '_'. */
        fun sanitizeFileName(name: String): String = name.replace(Regex("[^a-zA-Z0-9.\\-_ ]"), "_").trim()

        fun startDownload(
            context: Context,
            url: String,
            fileName: String,
            animeId: String,
            animeTitle: String,
            episodeId: String,
            episodeNumber: String,
            episodeTitle: String?,
            thumbnailUrl: String? = null,
            animeUrl: String? = null,
            subUrl: String? = null,
            sourceId: String? = null,
            referer: String? = null,
            origin: String? = null,
            cookie: String? = null,
            startByte: Long = -1,
            endByte: Long = -1,
            audioStartByte: Long = -1,
            audioEndByte: Long = -1,
            introStart: Long = -1,
            introEnd: Long = -1,
            outroStart: Long = -1,
            outroEnd: Long = -1,
            headersJson: String? = null,
            subtitlesJson: String? = null
        ) {
            // Skip times come in seconds and are stored in milliseconds; -1 means none.
            fun millis(seconds: Long) = if (seconds < 0) -1L else seconds * 1000L
            // Only supplied values are kept: referer alone gives one Referer entry, and none gives
            // an empty map, later stored as null.
            val headers = listOfNotNull(referer?.let { "Referer" to it }, origin?.let { "Origin" to it }, cookie?.let { "Cookie" to it }).toMap()
            // A non-empty subUrl becomes a one-item JSON list marked as the default track; empty
            // or null gives null.
            val subtitles = subUrl?.takeIf { it.isNotEmpty() }?.let { Gson().toJson(listOf(mapOf("url" to it, "lang" to "Default", "default" to true))) }
            // An explicit headersJson or subtitlesJson wins over the built values; skip times
            // convert so 90 becomes 90000, while -1 stays -1.
            val request = DownloadRequest(
                url = url,
                fileName = fileName,
                animeId = animeId,
                animeTitle = animeTitle,
                episodeId = episodeId,
                episodeNumber = episodeNumber,
                episodeTitle = episodeTitle,
                thumbnailUrl = thumbnailUrl,
                streamingUrl = animeUrl ?: url,
                headersJson = headersJson ?: if (headers.isEmpty()) null else Gson().toJson(headers),
                subtitlesJson = subtitlesJson ?: subtitles,
                malId = sourceId,
                introStart = millis(introStart),
                introEnd = millis(introEnd),
                outroStart = millis(outroStart),
                outroEnd = millis(outroEnd)
            )
            val intent = Intent(context, AnimeDownloadService::class.java)
                .setAction(ACTION_DOWNLOAD)
                .putExtra(EXTRA_REQUEST, request)
            // On API 26 and later this obliges the service to call startForeground promptly, which
            // onStartCommand does.
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
