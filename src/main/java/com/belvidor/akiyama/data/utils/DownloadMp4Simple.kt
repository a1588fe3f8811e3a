package com.belvidor.akiyama.data.utils

import java.io.File
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.downloadMp4Simple(
    destFile: File?,
    headers: Map<String, String>,
    url: String,
    totalSize: Long,
    safFd: java.io.FileDescriptor?,
    onProgress: (percent: Int, downloadedBytes: Long, totalBytes: Long) -> Unit,
): Boolean {
    var os: OutputStream? = null
    val completed = try {
        var existingSize = if (destFile != null && destFile.exists()) destFile.length() else 0L
        val h = headers.toMutableMap()
        // If file already has data, request only remaining bytes via Range.
        if (existingSize > 0) {
            h["Range"] = "bytes=${existingSize}-"
        }
        val request = FastDownloader.createRequest(url, h)
        var effectiveTotal = totalSize
        FastDownloader.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@use false
            val body = response.body ?: return@use false
            val input = body.byteStream() ?: return@use false
            val contentLength = response.body?.contentLength() ?: -1L
            // A reply other than 206 carries the whole file, so the partial bytes are rewritten.
            if (response.code != 206) existingSize = 0L
            if (effectiveTotal <= 0L) {
                // With no known total, the whole size is the bytes still to come plus those
                // already on disk, e.g. 7340032 + 3145728 = 10485760. The fallback of the bytes on
                // disk (at least 1) keeps the division defined; the growth check below then raises
                // it to the real count.
                effectiveTotal = if (contentLength > 0L) contentLength + existingSize else maxOf(existingSize, 1L)
            }
            var downloaded = existingSize

            // Append only when resuming a partial file; a bare descriptor is written as given.
            val output: OutputStream = when {
                safFd != null && destFile == null -> java.io.FileOutputStream(safFd)
                else -> java.io.FileOutputStream(destFile!!, existingSize > 0)
            }
            os = output
            val buffer = ByteArray(65536)
            if (effectiveTotal > 0) {
                // Resumed downloads report their starting percent first, e.g. 3 MB of 10 MB gives
                // 30.
                onProgress((100 * downloaded / effectiveTotal).toInt(), downloaded, effectiveTotal)
            }
            var lastPct = -1
            var lastReportedBytes = downloaded
            var bytesRead: Int
            while (true) {
                bytesRead = input.read(buffer)
                if (bytesRead == -1) break
                // Cancellation is checked after each read and before writing, so a cancelled
                // download never writes that last chunk.
                if (!isActive) return@use false
                output.write(buffer, 0, bytesRead)
                downloaded += bytesRead
                if (effectiveTotal > 0 && downloaded > effectiveTotal) {
                    // Some hosts under-report Content-Length; grow the total to the real byte count.
                    effectiveTotal = downloaded
                }
                val pct = if (effectiveTotal > 0) {
                    (100 * downloaded / effectiveTotal).toInt()
                } else {
                    -1
                }
                // Always report when percent changed
                // OR when at least 512 KB has been downloaded since last report.
                val bytesSinceLastReport = downloaded - lastReportedBytes
                if (pct != lastPct || bytesSinceLastReport >= 512 * 1024) {
                    onProgress(pct, downloaded, effectiveTotal)
                    lastPct = pct
                    lastReportedBytes = downloaded
                }
            }
            output.flush()
            true
        }
    } catch (e: Throwable) {
        try {
            os?.close()
        } catch (_: Exception) {
        }
        // Cancellation and non-Exception throwables are rethrown after closing the stream;
        // ordinary I/O or HTTP errors end as a false result.
        if (e is CancellationException || e !is Exception) throw e
        return false
    }
    if (completed) {
        try {
            os?.close()
        } catch (_: Exception) {
        }
    } else {
        os?.close()
    }
    return completed
}
