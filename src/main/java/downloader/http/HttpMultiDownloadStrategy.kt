/*
 * Downloads a file of known size through several concurrent ranged requests, all writing into one
 * preallocated temp file. download reads the size and the thread count, sizes the file, then
 * starts a ProgressReporter on the flow's channel and one DownloadChunkJob per index on the IO
 * dispatcher, and waits for all of the jobs. The reporter and every job receive this instance.
 * downloadWorker adds each block it writes to downloadedBytes, and running is true while the jobs
 * run. The call ends with a final progress event and Completed, or with an exception.
 */
package downloader.http

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import manager.AppComponents
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Downloads a file of known length over several connections, each writing its own byte range of
 * the temp file. The length comes from the HEAD request of HttpDownloadStrategy (totalBytes).
 */
class HttpMultiDownloadStrategy {
    /**
     * Set to true only after the file is sized, and reset in finally, so it is false again after
     * success, failure or cancellation.
     */
    val running = AtomicBoolean(false)
    var contentLength = 0L
    val downloadedBytes = AtomicLong(0L)

    /** (time, downloaded bytes) samples for the speed of the last seconds. */
    val speedSamples = ConcurrentLinkedQueue<Pair<Long, Long>>()
    private var threadCount = 1

    fun download(request: DownloadTaskEntity, client: OkHttpClient): Flow<DownloadEvent> = channelFlow {
        contentLength = request.totalBytes
        downloadedBytes.set(0L)
        speedSamples.clear()
        threadCount = AppComponents.get().downloadManager.config.downloadThreadCount.coerceAtLeast(1)
        val file = File(request.tempFilePath)
        // The file is set to its full length first, so each range can seek to its own offset and
        // be written in any order.
        RandomAccessFile(file, "rw").use { it.setLength(contentLength) }
        running.set(true)
        try {
            coroutineScope {
                val reporter = launch { ProgressReporter(this@HttpMultiDownloadStrategy, channel).run(this) }
                (0 until threadCount).map { index ->
                    async(Dispatchers.IO) { DownloadChunkJob(request, this@HttpMultiDownloadStrategy, index, client, file).run() }
                }.awaitAll()
                // Without this cancel, coroutineScope would keep waiting for the launched reporter
                // after all workers had finished.
                reporter.cancel()
            }
        } finally {
            running.set(false)
        }
        // If any range ended short, for example 900 of 1000 bytes written, this throws and no
        // Completed event is sent.
        if (downloadedBytes.get() < contentLength) {
            throw IOException("Incomplete download: ${downloadedBytes.get()} of $contentLength bytes")
        }
        send(DownloadEvent.DownloadProgress(100, contentLength, contentLength, 0L))
        send(DownloadEvent.Completed(threadCount, request))
    }

    /** Downloads the index-th of threadCount equal byte ranges into file at its offset. */
    suspend fun downloadWorker(index: Int, request: DownloadTaskEntity, file: RandomAccessFile, client: OkHttpClient, target: File) {
        // The size is divided with rounding up. For example, with contentLength 10 and threadCount
        // 3 the chunk is 4, so the ranges are 0-3, 4-7 and 8-9, and the last one is clipped by
        // minOf.
        val chunk = (contentLength + threadCount - 1) / threadCount
        val start = index * chunk
        val end = minOf(start + chunk, contentLength) - 1
        // Returns when an index has no bytes to fetch. For example, a size of 2 with 4 threads
        // gives index 2 the range start 2, end 1, and a size of 0 leaves every index empty.
        if (start > end) return
        val builder = Request.Builder().url(request.url).header("Range", "bytes=$start-$end")
        request.headers.forEach { (key, value) -> builder.addHeader(key, value) }
        client.newCall(builder.build()).execute().use { response ->
            if (response.code != 206) throw IOException("Range request failed for ${target.name}: ${response.code}")
            val input = checkNotNull(response.body).byteStream()
            file.seek(start)
            val buffer = ByteArray(64 * 1024)
            var len: Int
            while (input.read(buffer).also { len = it } != -1) {
                // Checked on every 64 KiB read, so cancelling the flow stops the write loop
                // between blocks.
                currentCoroutineContext().ensureActive()
                file.write(buffer, 0, len)
                downloadedBytes.addAndGet(len.toLong())
            }
        }
    }
}
