/*
 * Fetches one URL fully into memory in a single attempt. It returns the body bytes, or null on a
 * non-success status, a missing body or any exception other than cancellation.
 */
package com.belvidor.akiyama.data.utils

import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException

private suspend fun downloadSegmentWithRetry(
    url: String,
    headers: Map<String, String>,
    isActiveCheck: () -> Boolean
): ByteArray? {
    return try {
        val request = FastDownloader.createRequest(url, headers)
        FastDownloader.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@use null

            val inputStream = response.body?.byteStream() ?: return@use null
            val buffer = ByteArrayOutputStream()
            val data = ByteArray(64 * 1024)

            var bytesRead: Int
            while (inputStream.read(data).also { bytesRead = it } != -1) {
                // The caller's check runs between reads, so a cancelled job stops mid-body.
                if (!isActiveCheck.invoke()) throw CancellationException("Job cancelled")
                buffer.write(data, 0, bytesRead)
            }

            buffer.toByteArray()
        }
    } catch (e: Exception) {
        // Cancellation propagates, so callers do not mistake a stopped job for a failed segment.
        if (e is CancellationException) throw e
        null
    }
}
