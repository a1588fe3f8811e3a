/*
 * Holds the download configuration, repository and executor, routes enqueue to enqueueRequests and
 * passes task updates to registered handlers; one process-wide instance is built lazily.
 */
package app.download.core

import android.content.Context
import downloader.DownloaderConfig
import app.downloader.db.DownloadTaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import androidx.work.WorkManager
import downloader.DownloadRequest
import net.dalvetec.ResponseHandler
import java.util.concurrent.CopyOnWriteArrayList

class DownloadManager(
    var config: DownloaderConfig,
    val repository: TaskRepository,
    workManager: WorkManager
) {

    /**
     * Copy-on-write list, so notifyListeners iterates a snapshot and handlers may be added or
     * removed meanwhile.
     */
    internal val listeners = CopyOnWriteArrayList<ResponseHandler>()
    internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Built with the config given at construction; reassigning config later does not reach the
     * executor.
     */
    internal val executor = DownloadExecutor(config, repository, workManager)

    suspend fun enqueue(requests: Array<DownloadRequest>) = enqueueRequests(requests, this)

    fun notifyListeners(task: DownloadTaskEntity) {
        listeners.forEach { it.handle(task) }
    }

    companion object Companion {
        @Volatile
        private var instance: DownloadManager? = null

        fun getInstance2(
            context: Context,
            config: DownloaderConfig,
            repository: TaskRepository
        ): DownloadManager = instance ?: synchronized(this) {
            // Rechecked under the lock; later calls ignore their arguments and return the first
            // instance.
            instance ?: DownloadManager(config, repository, WorkManager.getInstance(context)).also {
                instance = it
            }
        }
    }
}
