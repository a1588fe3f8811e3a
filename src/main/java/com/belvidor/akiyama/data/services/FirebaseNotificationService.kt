package com.belvidor.akiyama.data.services

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import channels.NotificationChannelFactory
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.dao.NotificationDao
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.utils.Prefs
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles data messages about new episodes. It notifies only for favourites and only once per
 * anime, episode and language.
 */
@AndroidEntryPoint
class FirebaseNotificationService : Hilt_FirebaseNotificationService() {

    

    @Inject
    lateinit var favoritesDao: FavoritesDao

    @Inject
    lateinit var notificationDao: NotificationDao

    /**
     * The DAO calls run on this IO scope, off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // Función muy sencilla para limpiar los nombres (quitar números, "ep.", "episodio", etc.)
    private fun cleanTitle(title: String): String {
        // Lowercases first, so the symbol filter also strips accented letters. For example,
        // "Naruto Episodio 12!" becomes "naruto !" and then "naruto".
        var clean = title.lowercase()
            .replace(Regex("(?i)episodio\\s*\\d+"), "")
            .replace(Regex("(?i)epis\u00f3dio\\s*\\d+"), "")
            .replace(Regex("(?i)episode\\s*\\d+"), "")
            .replace(Regex("(?i)ep\\.?\\s*\\d+"), "")
            .replace(Regex("\\b\\d+\\b"), "")
            .replace(Regex("[^a-z0-9\\s]"), "") // Quitar todos los símbolos raros
        
        // Quitar espacios dobles que hayan quedado
        clean = clean.replace(Regex("\\s+"), " ").trim()
        return clean
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data

        // Messages without a data payload are ignored.
        if (data.isEmpty()) return

        // Topic senders arrive as "/topics/<name>". A null sender gives "", which never equals
        // topicForLanguage.
        val fromTopic = remoteMessage.from?.removePrefix("/topics/") ?: ""

        // The anime id, title and episode number are required. The image is optional.
        val animeId = data["animeId"] ?: return
        val title = data["title"] ?: return
        val episodeNum = data["episodeNum"] ?: return
        val image = data["image"] ?: ""

        scope.launch {
            // 1. Revisar MIs FAVORITOS
            val favorites = favoritesDao.getFavorites()
            val cleanServerTitle = cleanTitle(title)
            
            val myFavoriteMatches = favorites.filter { fav ->
                val cleanFavTitle = cleanTitle(fav.title)
                fav.id == animeId || // ID Exacto
                cleanFavTitle == cleanServerTitle || // Título Exacto Limpio
                // Un título contiene al otro
                (cleanFavTitle.isNotEmpty() && cleanServerTitle.contains(cleanFavTitle)) ||
                (cleanServerTitle.isNotEmpty() && cleanFavTitle.contains(cleanServerTitle))
            }

            if (myFavoriteMatches.isEmpty()) {
                // No está en mis favoritos, no me molesto en curiosear la API local.
                return@launch
            }

            // Favoritos sin AniList/MAL solo aceptan el tópico del idioma actual;
            // el resto compara el idioma del tópico con el de la app
            val topicForLanguage = "new_episodes_" + Prefs.language.code
            val matchesTopic = myFavoriteMatches.any { fav ->
                if (!fav.isAniList && !fav.isMal && fav.anilistId.isNullOrEmpty() && fav.malId.isNullOrEmpty()) {
                    fromTopic == topicForLanguage
                } else {
                    val code = Prefs.language.code
                    // Both sides are reduced to a base language, e.g. app code "pt-BR" and topic
                    // "new_episodes_pt" both give "pt".
                    val appLang = when {
                        code.startsWith("en") -> "en"
                        code.startsWith("es") -> "es"
                        code.startsWith("pt") -> "pt"
                        else -> code
                    }
                    val topicLang = when {
                        fromTopic.startsWith("new_episodes_en") -> "en"
                        fromTopic.startsWith("new_episodes_es") -> "es"
                        fromTopic.startsWith("new_episodes_pt") -> "pt"
                        else -> fromTopic.removePrefix("new_episodes_")
                    }
                    appLang == topicLang
                }
            }

            if (!matchesTopic) return@launch

            // 2. Si SI coincide en favoritos, RECIÉN AHÍ chequeo en la API si ya fue agregado 
            val isTracked = notificationDao.existsNotification(Prefs.language.code, NotificationEntity.TYPE_NEW_EPISODE, "${animeId}_$episodeNum")
                
            // The duplicate check uses anime, episode and app language. The same episode in
            // another language still notifies.
            if (isTracked > 0) {
                // Ya fue notificado por mí antes
                return@launch
            }
            
            // 3. Todo fino, es NUEVO y NO está en la DB local.
            val ctx = com.belvidor.akiyama.data.utils.LocaleHelper.onAttach(applicationContext)
            // On API 26+ a notification posted to a channel that does not exist is not shown, so
            // the channel is created first.
            createNotificationChannel()
            
            val anime = com.belvidor.akiyama.data.models.content.Anime(
                id = animeId,
                title = title,
                image = image
            )
            
            val intent = android.content.Intent(applicationContext, com.belvidor.akiyama.ui.activities.detail.DetailActivity::class.java).apply {
                // A per-anime action keeps intents for different anime from being treated as
                // equal. Otherwise FLAG_UPDATE_CURRENT would overwrite the extras of an existing
                // PendingIntent.
                action = "ACTION_OPEN_EPISODE_$animeId"
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("anime-parcelable", anime)
            }
            
            // ID único de la notificación a partir del id del anime y el número de episodio
            val uniqueId = "${animeId}_$episodeNum".hashCode()
            
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                uniqueId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val title1 = ctx.getString(R.string.episode_num, episodeNum)
            val title2 = ctx.getString(R.string.title)
            
            val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)

            val notificationBuilder = NotificationCompat.Builder(applicationContext, "AKIYAMA_NEW_EPISODES")
                .setSmallIcon(R.drawable.ic_stat_akiyama)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(title2)
                .setSubText(title1)
                .setStyle(NotificationCompat.BigTextStyle().bigText(title2))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                
            val notification = notificationBuilder.build()
            
            // Grabamos el historial original
            val newNotif = NotificationEntity(
                animeId = animeId,
                animeTitle = title,
                animeImage = image,
                episodeNumber = episodeNum,
                type = "NEW_EPISODE",
                language = Prefs.language.code,
                timestamp = System.currentTimeMillis()
            )
            
            // The record is saved before notify, so it persists even when posting fails, for
            // example when notification permission is denied.
            notificationDao.insert(newNotif)
            try {
                NotificationManagerCompat.from(applicationContext).notify(uniqueId, notification)
            } catch (e: SecurityException) { /* Ignore */ }
        }
    }

    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannelFactory.create()
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
