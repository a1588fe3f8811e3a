/*
 * Builds the download engine at most once: init creates a DownloadManager with a new
 * DownloadTaskDao, registers it with AppComponents, and only then publishes instance.
 */
package downloader

import android.content.Context
import app.download.core.DownloadManager
import app.downloader.db.DownloadTaskDao
import manager.AppComponents

/**
 * Entry point of the download engine: init starts it once, and engine is the running
 * DownloadManager.
 */
class DownloaderManager private constructor(val engine: DownloadManager) {

    companion object {
        @Volatile
        var instance: DownloaderManager? = null
            private set

        fun init(context: Context, config: DownloaderConfig) {
            // The unlocked check skips the lock after setup; the recheck under the lock stops two
            // racing calls from each building an engine.
            if (instance != null) return
            synchronized(this) {
                if (instance != null) return
                val engine = DownloadManager.getInstance2(context, config, DownloadTaskDao())
                AppComponents.init(context.applicationContext, engine)
                instance = DownloaderManager(engine)
            }
        }
    }
}
