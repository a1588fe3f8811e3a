/*
 * Application startup that wires up the app's process-wide services in a fixed order inside
 * onCreate. Prefs is initialised first because the downloader config and the messaging topic both
 * read from it. Then come activity tracking, ad SDK startup except on TV, and an OkHttp client
 * that rewrites headers for two host groups. That client feeds the DownloaderManager, and a
 * listener mirrors every task update into DownloadsDao. Recovery, topic subscription and
 * notification scheduling run last. Failures in downloader setup or messaging are caught, so
 * startup always reaches notification scheduling.
 */
package com.belvidor.akiyama

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Bundle

import androidx.work.Configuration

import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.recovery.RecoveryManager
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.NotificationScheduler
import com.belvidor.akiyama.data.utils.Prefs
import com.google.firebase.messaging.FirebaseMessaging
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

import app.download.core.InMemoryCookieJar

import dagger.hilt.android.HiltAndroidApp

import app.downloader.db.DownloadTaskEntity

import app.di.BaseAkiyamaApplication

import downloader.DownloadStatus
import downloader.DownloaderConfig
import downloader.VideoQuality

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import manager.AppComponents
import downloader.DownloaderManager

import app.downloader.notification.DefaultNotificationProvider

import okhttp3.OkHttpClient

import net.dalvetec.HeaderSink
import net.dalvetec.ResponseHandler

import work.InjectedWorkerFactory

@HiltAndroidApp
class AkiyamaApplication : BaseAkiyamaApplication(), Configuration.Provider {

    companion object {
        /**
         * Assigned in onCreate. Reading it before the Application has been created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AkiyamaApplication
    }

    /**
     * Hilt injects this during super.onCreate(), so it has to be set before WorkManager asks for
     * workManagerConfiguration.
     */
    @Inject
    lateinit var workerFactory: InjectedWorkerFactory

    @Inject
    lateinit var downloadsDao: DownloadsDao

    /**
     * Built again on every read. Each Configuration uses the injected factory, so workers get
     * their dependencies from Hilt.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Holds the simple class name of the activity most recently created, started or resumed.
     * Pause, stop and destroy never clear it, so it can name an activity that is no longer
     * visible; it stays empty until the first activity appears.
     */
    var currentActivityName: String = ""

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate(), so code reached later in this method can already use
        // the companion reference.
        instance = this

        // Inicializar preferencias
        Prefs.init(this)

        // Rastrear actividad visible
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivityName = activity.javaClass.simpleName
            }
            override fun onActivityResumed(activity: Activity) {
                currentActivityName = activity.javaClass.simpleName
            }
            override fun onActivityStarted(activity: Activity) {
                currentActivityName = activity.javaClass.simpleName
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        // Inicializar Unity Ads (excepto en Android TV)
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Ads are initialised only when the UI mode type is not television; the initialisation
        // callbacks ignore both success and failure.
        if (uiModeManager.currentModeType != android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            UnityAds.initialize(
                applicationContext,
                "6100189",
                false,
                object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() { }
                    override fun onInitializationFailed(
                        error: UnityAds.UnityAdsInitializationError?,
                        message: String?
                    ) { }
                }
            )
        }

        // Inicializar el descargador
        try {
            // Header sink that ignores every call, so the downloader's header output is dropped.
            val logger = object : HeaderSink {
                override fun putHeader(key: String, value: String) { }
                override fun removeHeader(key: String, value: String) { }
            }

            // The long read timeout allows slow segment bodies to finish. Cookies live in a shared
            // in-memory jar, so they are lost when the process dies.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS) // 5 minutos
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(InMemoryCookieJar.instance)
                .addInterceptor { chain ->
                    val request = chain.request()
                    val url = request.url
                    val host = url.host
                    val path = url.encodedPath

                    // The host is matched by case-insensitive substring, and the first matching
                    // branch wins. Requests to hosts that match neither branch go out unchanged.
                    val req = if (host.contains("mediacache.cc", ignoreCase = true)) {
                        // Construir CDN headers desde el Referer del navegador
                        val browserReferer = request.header("Referer") ?: "https://anime.uniquestream.net/"
                        val cdnOrigin = try {
                            val u = android.net.Uri.parse(browserReferer)
                            val scheme = u.scheme
                            val auth = u.host
                            if (!scheme.isNullOrEmpty() && !auth.isNullOrEmpty()) "$scheme://$auth"
                            else "https://anime.uniquestream.net"
                        } catch (_: Exception) { "https://anime.uniquestream.net" }
                        request.newBuilder()
                            .header("Referer", browserReferer)
                            .header("Origin", cdnOrigin)
                            .header("Accept", "*/*")
                            .header("Accept-Language", "en-US,en;q=0.9")
                            .header("sec-fetch-site", "cross-site")
                            .header("sec-fetch-mode", "cors")
                            .header("sec-fetch-dest", "empty")
                            .build()
                    } else if (host.contains("zilla-networks", ignoreCase = true)) {
                        val fullUrl = url.toString()

                        // header() replaces any existing value, so these headers override whatever
                        // the caller set. The Referer depends on whether the URL contains /segs/.
                        val builder = request.newBuilder()

                        // 1. Extraer courseId de la URL de forma segura
                        if (fullUrl.contains("/segs/")) {
                            val segment = fullUrl.substringAfter("/segs/")
                            val courseId = segment.substringAfterLast("/")

                            builder.header(
                                "Referer",
                                "https://player.zilla-networks.com/m3u8/$courseId"
                            )
                        } else {
                            builder.header("Referer", "https://player.zilla-networks.com/")
                        }

                        // 2. Headers base
                        builder.header("Sec-Fetch-Site", "same-origin")
                        builder.header("Sec-Fetch-Mode", "cors")
                        builder.header("Sec-Fetch-Dest", "video")

                        builder.build()

                    } else {
                        request
                    }

                    // The rewrite never changes the URL, so host and path, read from the original
                    // request, still describe what was sent.
                    val response = chain.proceed(req)

                    // Forzar Content-Type para segmentos que son .html
                    if (response.isSuccessful && host.contains("zilla-networks", ignoreCase = true)) {
                        // A successful response from the second host group whose path ends in
                        // .html gets a Content-Type of video/mp4 so it is handled as media. Failed
                        // responses and all other paths pass through untouched.
                        if (path.endsWith(".html", ignoreCase = true)) {
                            response.newBuilder()
                                .header("Content-Type", "video/mp4")
                                .build()
                        } else response
                    } else response
                }
                .build()

            // Usar directorio externo; si no está disponible, uno interno
            val downloadDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)
                ?: java.io.File(filesDir, "downloads")
            // getExternalFilesDir returns null when external storage is unavailable. In that case
            // downloads go to a downloads folder under internal storage. Nothing here creates the
            // directory.
            val downloadDirectory = downloadDir.absolutePath

            // Configuración del descargador
            val config = DownloaderConfig(
                maxConcurrentDownloads = Prefs.getConcurrentDownloads().coerceAtLeast(1),
                finalDirectory = downloadDirectory,
                downloadThreadCount = 5,
                logger = logger,
                httpClient = client,
                notificationProvider = DefaultNotificationProvider(this, client),
                notificationClickIntent = null,
                hlsSelector = VideoQuality.MEDIUM
            )
            // The config clamps concurrent downloads to at least 1, so a stored 0 or negative
            // value becomes 1. If this call or anything above it throws, the catch below only logs
            // the error, so no progress listener gets registered.
            DownloaderManager.init(this, config)

            // Conectar listener para persistir progreso en base de datos
            val manager = AppComponents.get().downloadManager
            // Called with a snapshot of the task on every download event, and each call starts its
            // own coroutine on the IO dispatcher.
            val progressHandler = object : ResponseHandler {
                // Las escrituras van en el orden de los eventos: un progreso tardío no pisa el estado final
                val order = Mutex()
                override fun handle(task: DownloadTaskEntity) {
                    // UNDISPATCHED runs the coroutine on the caller's thread until it first
                    // suspends, so lock requests queue up in call order. The kotlinx Mutex is
                    // fair, so the writes then run in that same order.
                    CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) { order.withLock {
                        // Both PAUSED and FAILED mark the row as paused. Any other status writes
                        // false, so a resumed or completed task clears the flag.
                        val isPaused = task.status == DownloadStatus.PAUSED ||
                                task.status == DownloadStatus.FAILED

                        // Each update is a separate DAO call rather than one transaction, so
                        // another reader can see the row half-updated.
                        downloadsDao.updateProgress(task.uid ?: "", task.progress)
                        downloadsDao.updateDetailedProgress(
                            task.uid ?: "",
                            task.progress,
                            task.downloadedBytes,
                            task.totalBytes
                        )
                        downloadsDao.updateIsPaused(task.uid ?: "", isPaused)

                        // Si se completó, actualizar la ruta del archivo
                        if (task.status == DownloadStatus.COMPLETED) {
                            // Only a completed task replaces the stored video URL with the local
                            // file path, so from then on the row points at the downloaded file.
                            downloadsDao.updateVideoUrl(task.uid ?: "", task.filePath)
                        }
                    } }
                }
            }
            if (!manager.listeners.contains(progressHandler)) {
                manager.listeners.add(progressHandler)
            }

        } catch (e: Exception) {
            // Evitar crash al iniciar si la librería tiene fallos de inicialización
            android.util.Log.e("AkiyamaApplication", "Error al inicializar el descargador", e)
        }

        // Recuperar descargas activas
        RecoveryManager.runRecovery(this)

        // FCM: suscribirse al tema del idioma actual y darse de baja de los demás
        try {
            // Subscribes to the topic for the current language. The empty completion listeners
            // discard the result, and any exception thrown here is swallowed by the catch below.
            val lang = Prefs.language
            FirebaseMessaging.getInstance().subscribeToTopic("new_episodes_${lang.code}")
                .addOnCompleteListener {}
            // Unsubscribes from every other language's topic, so once the tasks succeed, only one
            // language topic stays subscribed.
            for (other in AppLanguage.entries) {
                if (other != lang) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("new_episodes_${other.code}")
                        .addOnCompleteListener {}
                }
            }
        } catch (_: Exception) { }

        // Programar notificaciones
        NotificationScheduler.schedule(this)
    }
}
