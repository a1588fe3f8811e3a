package net.dalvetec

import android.app.Notification
import android.app.PendingIntent
import app.downloader.db.DownloadTaskEntity
import androidx.work.ForegroundInfo

interface NotificationController {
    /**
     * Posts notify for task and returns the ForegroundInfo built from it.
     */
    fun show(task: DownloadTaskEntity, notify: Notification): ForegroundInfo
    fun cancel(id: Int)

    fun scheduleAction(task: DownloadTaskEntity, intent: PendingIntent, switch: ActionCallback): Any
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun resolveDownload(downloadId: Int, newTask: DownloadTaskEntity)
}
