/*
 * Holds the settings passed to the download engine through DownloaderManager.init. Because any
 * later init call returns early, these values stay fixed for the process.
 */
package downloader

import android.app.PendingIntent
import net.dalvetec.HeaderSink
import net.dalvetec.NotificationController
import okhttp3.OkHttpClient

class DownloaderConfig(
    val maxConcurrentDownloads: Int,
    val downloadThreadCount: Int,
    val finalDirectory: String,
    val logger: HeaderSink,
    val httpClient: OkHttpClient,
    val notificationProvider: NotificationController?,
    val notificationClickIntent: PendingIntent?,
    val hlsSelector: VideoQuality
)
