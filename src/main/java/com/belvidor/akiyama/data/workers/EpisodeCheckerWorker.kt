package com.belvidor.akiyama.data.workers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity

// Scheduled by NotificationScheduler; built by EpisodeCheckerWorker_Factory with these arguments.
class EpisodeCheckerWorker(
    context: Context,
    workerParams: WorkerParameters,
    val networkDataSource: NetworkDataSource,
    val notificationDao: NotificationDao,
    val favoritesDao: FavoritesDao
) : CoroutineWorker(context, workerParams) {

    /**
     * Stores and notifies each newly released episode of a favourite once per anime, episode and
     * language, as FirebaseNotificationService does for a pushed one. The released episodes come from
     * animes/episodes, the Spanish source's list (LatestAnimeRepository reads it for Spanish only),
     * whose entries carry the anime's title.
     */
    override suspend fun doWork(): Result {
        val manager = applicationContext.getSystemService(NotificationManager::class.java)
        if (EpisodeChannelProvider.getEpisodeChannel(manager) == null) {
            manager.createNotificationChannel(
                EpisodeChannelFactory.createEpisodeChannel(applicationContext.getString(R.string.app_name))
            )
        }
        val language = Prefs.language.code
        val favorites = if (Prefs.language == AppLanguage.SPANISH) favoritesDao.getFavoritesByLanguage(language) else emptyList()
        if (favorites.isEmpty()) return Result.success()
        for (episode in networkDataSource.getEpisodes()) {
            val favorite = favorites.firstOrNull { it.title.equals(episode.title, ignoreCase = true) } ?: continue
            val key = "${favorite.id}_${episode.episode}"
            if (notificationDao.existsNotification(language, NotificationEntity.TYPE_NEW_EPISODE, key) > 0) continue
            notificationDao.insert(NotificationEntity(animeId = favorite.id, animeTitle = favorite.title, animeImage = episode.image,
                episodeNumber = episode.episode, type = NotificationEntity.TYPE_NEW_EPISODE, language = language))
            val intent = Intent(applicationContext, DetailActivity::class.java).apply {
                action = "ACTION_OPEN_EPISODE_${favorite.id}"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("anime-parcelable", Anime(id = favorite.id, title = favorite.title, image = episode.image))
            }
            val notification = NotificationCompat.Builder(applicationContext, "episode_notifications")
                .setSmallIcon(R.drawable.ic_stat_akiyama)
                .setContentTitle(favorite.title)
                .setContentText(applicationContext.getString(R.string.episode_num, episode.episode))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(applicationContext, key.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
            try {
                NotificationManagerCompat.from(applicationContext).notify(key.hashCode(), notification)
            } catch (e: SecurityException) { }
        }
        return Result.success()
    }
}
