/*
 * Sends a HEAD request with the task's headers to choose between the multi-connection and
 * single-connection strategies, then re-emits every event of the chosen strategy's flow. The whole
 * flow runs on Dispatchers.IO, and both strategies are created lazily once per instance and reused
 * across downloads.
 */
package downloader.http

import app.download.CookieStorage
import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.dalvetec.DownloadSource
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpDownloadStrategy : DownloadSource {
    private val multiStrategy by lazy { HttpMultiDownloadStrategy() }
    private val singleStrategy by lazy { HttpSingleDownloadStrategy() }

    override fun download(request: DownloadTaskEntity, client: OkHttpClient): Flow<DownloadEvent> = flow<DownloadEvent> {
        var isChunkedSupported = false
        try {
            val requestBuilder = Request.Builder()
                .url(request.url)
                .head()

            // Cookie headers, matched case-insensitively, are stored in CookieStorage under the
            // URL instead of being added to the HEAD request.
            request.headers.forEach { (key, value) ->
                if ("cookie".equals(key, ignoreCase = true)) {
                    CookieStorage.saveCookies(request.url, value)
                } else {
                    requestBuilder.addHeader(key, value)
                }
            }

            // use closes the response body whatever the outcome.
            isChunkedSupported = client.newCall(requestBuilder.build()).execute().use { response ->
                var chunked = false
                if (response.isSuccessful) {
                    // A missing Accept-Ranges header counts as "none", so ranged download is never
                    // chosen.
                    val acceptRanges = response.header("Accept-Ranges") ?: "none"
                    if (acceptRanges.equals("bytes", ignoreCase = true)) {
                        val contentLengthStr = response.header("Content-Length")
                        // A missing or non-numeric Content-Length becomes 0, which is still
                        // written to totalBytes and keeps the download single-connection.
                        val length = contentLengthStr?.toLongOrNull() ?: 0L
                        request.totalBytes = length
                        // The threshold is 10,485,760 bytes: 20,000,000 bytes goes chunked, while
                        // exactly 10,485,760 does not.
                        chunked = 10 * 1024 * 1024 < length
                    }
                }
                chunked
            }
        } catch (e: Exception) {
            // If the HEAD request fails, fall back to the single-connection download
        }

        // Any exception during the probe leaves this false, so the single strategy is used.
        if (isChunkedSupported) {
            multiStrategy.download(request, client).collect {
                emit(it)
            }
        } else {
            singleStrategy.download(request, client).collect {
                emit(it)
            }
        }
    }.flowOn(Dispatchers.IO)
}
