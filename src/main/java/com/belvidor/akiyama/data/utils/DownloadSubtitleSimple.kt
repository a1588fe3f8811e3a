/*
 * Streams a URL's response body into the caller's stream through the shared FastDownloader client
 * and returns whether the server answered successfully; the stream is neither flushed nor closed
 * here.
 */
package com.belvidor.akiyama.data.utils

import java.io.OutputStream
import java.util.concurrent.CancellationException

suspend fun downloadSubtitleSimple(
    url: String,
    headers: Map<String, String>,
    outputStream: OutputStream,
): Boolean =
    try {
        val request = FastDownloader.client.newCall(FastDownloader.createRequest(url, headers)).execute()
        request.use { response ->
            if (response.isSuccessful) {
                response.body?.byteStream()?.let { input ->
                    input.copyTo(outputStream, 8192)
                }
                // This is true even when the body is null and nothing was written.
                true
            } else {
                false
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        false
    }
