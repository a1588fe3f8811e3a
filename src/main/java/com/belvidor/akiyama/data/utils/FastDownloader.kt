package com.belvidor.akiyama.data.utils

import java.io.File
import java.io.FileDescriptor
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

object FastDownloader {

    private suspend fun downloadSegments(
        scope: CoroutineScope,
        nextDownloadIndex: AtomicInteger,
        totalSegments: Int,
        expectedIndex: Ref.IntRef,
        segmentUrls: List<String>,
        headers: Map<String, String>,
        encryptionKey: ByteArray?,
        content: Ref.ObjectRef<String>,
        mediaSequenceBase: Long,
        buffer: ConcurrentHashMap<Int, ByteArray>
    ): Boolean {
        while (scope.isActive) {
            val i = nextDownloadIndex.get()
            if (i >= totalSegments) return true
            // Gate: don't download too far ahead of write pointer (max 8 segments buffered)
            if (i > expectedIndex.element + 8) { delay(100); continue }
            // Claim this segment atomically — retry if another worker took it
            if (!nextDownloadIndex.compareAndSet(i, i + 1)) continue
            val segmentUrl = segmentUrls[i]

            // Up to 8 attempts, backing off a little longer after each failed one
            var success = false
            var attempt = 0
            while (attempt < 8) {
                val rawBytes = downloadSegmentWithRetry(segmentUrl, headers) { scope.isActive }
                if (rawBytes != null) {
                    var finalBytes = rawBytes
                    if (encryptionKey != null) {
                        // The IV depends on the segment index, so each worker can decrypt its own
                        // segment independently.
                        val iv = deriveIv(content.element, i, mediaSequenceBase)
                        finalBytes = decryptAes128Cbc(rawBytes, encryptionKey, iv)
                    }

                    finalBytes = stripImageHeaderIfNeeded(finalBytes)
                    val key = i
                    buffer[key] = finalBytes
                    success = true
                    break
                }
                // Waits 500 ms, then 1000 ms, up to 4000 ms before the eighth attempt.
                delay((attempt + 1) * 500L)
                attempt++
            }
            // One segment failing every attempt ends this worker with false, which the writer loop
            // detects.
            if (!success) return false
        }
        // Reached only when the scope is no longer active.
        return false
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun writeSegments(
        scope: CoroutineScope,
        expectedIndex: Ref.IntRef,
        totalSegments: Int,
        buffer: ConcurrentHashMap<Int, ByteArray>,
        channel: FileChannel,
        metaFile: File,
        totalBytesWritten: AtomicLong,
        estimatedTotalSize: Long,
        lastReportedBytes: AtomicLong,
        lastReportedProgress: AtomicInteger,
        onProgress: (Int, Long, Long) -> Unit,
        networkJobs: List<Deferred<Boolean>>
    ): Boolean {
        while (expectedIndex.element < totalSegments) {
            if (!scope.isActive) return false
            // Segments are written strictly in index order; removing the entry frees its bytes
            // once taken.
            val bytes = buffer.remove(expectedIndex.element)
            if (bytes != null) {
                val buf = ByteBuffer.wrap(bytes)

                // FileChannel.write may write only part of the buffer, so loop until it is
                // drained.
                while (buf.hasRemaining()) {
                    channel.write(buf)
                }

                expectedIndex.element++
                metaFile.writeText("${expectedIndex.element}:${channel.position()}")

                val bytesDownloaded = totalBytesWritten.addAndGet(bytes.size.toLong())

                // For example, 5 of 40 segments written gives 12.
                val progress = (expectedIndex.element.toFloat() / totalSegments * 100).toInt()
                val currentEstimatedSize = if (expectedIndex.element > 0) {
                    // For example, 3 segments totalling 3,000,000 bytes with 100 segments gives an
                    // estimate of 100,000,000.
                    val averageSegmentSize = bytesDownloaded / expectedIndex.element
                    averageSegmentSize * totalSegments
                } else {
                    estimatedTotalSize
                }

                // Report progress only when it changes by at least 1% OR every 512KB
                val lastBytes = lastReportedBytes.get()
                val shouldReport = progress != lastReportedProgress.get() || (bytesDownloaded - lastBytes) >= 512 * 1024

                if (shouldReport) {
                    lastReportedProgress.set(progress)
                    lastReportedBytes.set(bytesDownloaded)
                    onProgress(progress, bytesDownloaded, currentEstimatedSize)
                }
            } else {
                delay(50)
                // Give up as soon as any network worker has finished unsuccessfully
                if (networkJobs.any { it.isCompleted && !it.getCompleted() }) return false
            }
        }
        return true
    }

    suspend fun downloadFile(
        url: String,
        safFd: FileDescriptor,
        tempDir: File,
        headers: Map<String, String>,
        destFile: File,
        onProgress: (Int, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // Any of these substrings routes the URL to the HLS path; all others take the
            // single-file path.
            if (url.contains(".m3u8") || url.contains("master.txt") || url.contains(".txt") || url.contains("owocdn.top") || url.contains("vault-") || url.contains("kwik.cx")) {
                downloadHlsTurbo(url, safFd, tempDir, headers, destFile, onProgress)
            } else {
                downloadMp4Turbo(url, safFd, tempDir, headers, destFile, onProgress)
            }
        } catch (e: Exception) {
            // Rethrown so cancellation propagates instead of being reported as a plain failure.
            if (e is kotlinx.coroutines.CancellationException) throw e
            // Rethrown so callers can tell a storage shortage apart from other failures.
            if (e.message == "INSUFFICIENT_STORAGE") throw e
            false
        }
    }
}
