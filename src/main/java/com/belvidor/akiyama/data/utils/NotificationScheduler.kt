package com.belvidor.akiyama.data.utils

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.belvidor.akiyama.data.workers.EpisodeCheckerWorker
import java.util.concurrent.TimeUnit

object NotificationScheduler {

    private const val WORK_NAME = "episode_checker"

    // KEEP leaves an already scheduled check in place, so each start does not reset its period.
    fun schedule(context: Context) {
        val request = PeriodicWorkRequestBuilder<EpisodeCheckerWorker>(6, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
