/*
 * Holds one process-wide AppComponents that init builds and get reads. It gives access to the
 * context, the DownloadManager and a logger that forwards to Android Log.
 */
package manager

import android.content.Context
import android.util.Log
import app.download.core.DownloadManager
import downloader.DownloaderConfig

/**
 * Service locator of the download engine, filled by DownloaderManager.init.
 */
class AppComponents private constructor(
    val context: Context,
    val downloadManager: DownloadManager
) {
    val services = Services()

    /** Replaces the engine's config with the one built from the current config. */
    fun updateConfig(block: (DownloaderConfig) -> DownloaderConfig) {
        downloadManager.config = block(downloadManager.config)
        // The executor has its own config property, so it is set to the same new value as well.
        downloadManager.executor.config = downloadManager.config
    }

    class Services {
        val logger = Logger
    }

    object Logger {
        fun info(tag: String, message: String) {
            Log.i(tag, message)
        }

        fun error(tag: String, message: String) {
            Log.e(tag, message)
        }
    }

    companion object {
        @Volatile
        private var instance: AppComponents? = null

        fun init(context: Context, downloadManager: DownloadManager) {
            // Calling init again replaces the instance, and @Volatile makes the new one visible to
            // get on other threads.
            instance = AppComponents(context, downloadManager)
        }

        fun get(): AppComponents =
            instance ?: throw IllegalStateException("DownloaderManager must be initialized first.")
    }
}
