/*
 * Streams one HTTP GET, sent with the task's headers, into the task's temp file as a cold flow. It
 * emits throttled progress events, then a final 100% event, then Completed. The task's totalBytes
 * is first set from the declared length and is later replaced by the number of bytes actually
 * written.
 */
package downloader.http

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads a file over one connection into the temp file, reporting progress at most every
 * 500 ms.
 */
class HttpSingleDownloadStrategy {

    fun download(request: DownloadTaskEntity, client: OkHttpClient): Flow<DownloadEvent> = flow {
        val builder = Request.Builder().url(request.url)
        request.headers.forEach { (key, value) -> builder.addHeader(key, value) }
        // use closes the response even when a non-2xx status throws or the collector cancels.
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
            val body = checkNotNull(response.body)
            val total = body.contentLength()
            // An unknown length (-1) is stored as 0, while the local total stays -1, so progress
            // reports 0 until the end.
            request.totalBytes = total.coerceAtLeast(0L)
            var downloaded = 0L
            var lastTime = System.currentTimeMillis()
            var lastBytes = 0L
            File(request.tempFilePath).outputStream().use { output ->
                val input = body.byteStream()
                val buffer = ByteArray(64 * 1024)
                var len: Int
                while (input.read(buffer).also { len = it } != -1) {
                    // This check runs once per chunk of up to 64 KiB, so a cancelled collector
                    // stops the read loop promptly.
                    currentCoroutineContext().ensureActive()
                    output.write(buffer, 0, len)
                    downloaded += len
                    val now = System.currentTimeMillis()
                    if (now - lastTime >= 500) {
                        val progress = if (total > 0) (downloaded * 100 / total).toInt() else 0
                        // Speed is bytes per second over the last window: 300000 bytes in 600 ms
                        // gives 300000 * 1000 / 600 = 500000.
                        emit(DownloadEvent.DownloadProgress(progress, downloaded, total, (downloaded - lastBytes) * 1000 / (now - lastTime)))
                        lastTime = now
                        lastBytes = downloaded
                    }
                }
            }
            request.totalBytes = downloaded
            emit(DownloadEvent.DownloadProgress(100, downloaded, downloaded, 0L))
        }
        emit(DownloadEvent.Completed(1, request))
    }
}
