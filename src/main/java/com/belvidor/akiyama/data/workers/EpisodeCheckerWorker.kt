package com.belvidor.akiyama.data.workers

import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao

// Scheduled by NotificationScheduler; built by EpisodeCheckerWorker_Factory with these arguments.
class EpisodeCheckerWorker(
    context: Context,
    workerParams: WorkerParameters,
    val networkDataSource: NetworkDataSource,
    val notificationDao: NotificationDao,
    val favoritesDao: FavoritesDao
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val manager = applicationContext.getSystemService(NotificationManager::class.java)
        if (EpisodeChannelProvider.getEpisodeChannel(manager) == null) {
            manager.createNotificationChannel(
                EpisodeChannelFactory.createEpisodeChannel(applicationContext.getString(R.string.app_name))
            )
        }
        return Result.success()
    }
}
