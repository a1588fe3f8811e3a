/*
 * Opens the task's temp file for read/write, passes it to the shared strategy's downloadWorker for
 * chunk index, and always closes it in finally.
 */
package downloader.http

import app.downloader.db.DownloadTaskEntity
import okhttp3.OkHttpClient
import java.io.File
import java.io.RandomAccessFile

class DownloadChunkJob(
    private val request: DownloadTaskEntity,
    private val strategy: HttpMultiDownloadStrategy,
    private val index: Int,
    private val client: OkHttpClient,
    private val file: File
) {
    suspend fun run() {
        var tempRandomAccessFile: RandomAccessFile? = null
        try {
            val part = File(this.request.tempFilePath)
            tempRandomAccessFile = RandomAccessFile(part, "rw")
            this.strategy.downloadWorker(index, request, tempRandomAccessFile, client, this.file)
        } catch (e: Exception) {
            // A failure is swallowed while the strategy still reports running and is rethrown only
            // once running is false.
            if (strategy.running.get()) {
                return
            }
            throw e
        } finally {
            tempRandomAccessFile?.close()
        }
    }
}
