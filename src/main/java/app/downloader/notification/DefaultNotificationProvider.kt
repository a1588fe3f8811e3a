/*
 * Posts download notifications through the system NotificationManager. The task id is used as the
 * notification id, so each show replaces the earlier notification of that task and cancel removes
 * it.
 */
package app.downloader.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import app.downloader.db.DownloadTaskEntity
import net.dalvetec.ActionCallback
import net.dalvetec.NotificationController
import okhttp3.OkHttpClient

/**
 * Shows one notification per download task, with the task id as notification id.
 */
class DefaultNotificationProvider(
    private val context: Context,
    private val client: OkHttpClient
) : NotificationController {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from API 26 on, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    override fun show(task: DownloadTaskEntity, notify: Notification): ForegroundInfo {
        // The Long id is narrowed to Int, so an id beyond the Int range wraps around; the same id
        // goes into the ForegroundInfo.
        manager.notify(task.id.toInt(), notify)
        return ForegroundInfo(task.id.toInt(), notify)
    }

    override fun cancel(id: Int) {
        manager.cancel(id)
    }

    /**
     * Returns an action with icon 0 and the file name as its label.
     */
    override fun scheduleAction(task: DownloadTaskEntity, intent: PendingIntent, switch: ActionCallback): Any =
        NotificationCompat.Action(0, task.fileName, intent)

    /**
     * Removes the notification with the given download id.
     */
    override suspend fun resolveDownload(downloadId: Int, newTask: DownloadTaskEntity) {
        cancel(downloadId)
    }

    companion object {
        const val CHANNEL_ID = "titan_downloader"
    }
}
