/*
 * Runs one download worker that claims chunk indices from a shared counter, fetches each chunk's
 * byte range with HTTP Range requests and writes it into a shared FileChannel at the chunk's
 * offset. Several workers can share the counter, the completed set, the in-flight progress map and
 * the reporting atomics. Finished chunks are appended to chunksFile under the mutex, so a later
 * run can load them into completedChunks and skip them. Progress adds the sizes of completed
 * chunks to the in-flight bytes. The worker returns true once indices run out, and false if a
 * chunk fails every attempt or the scope stops being active.
 */
package com.belvidor.akiyama.data.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private suspend fun CoroutineScope.downloadMp4TurboJob(
    currentChunkIndex: AtomicInteger,
    totalChunks: Int,
    completedChunks: MutableSet<Int>,
    chunkSize: Long,
    totalSize: Ref.LongRef,
    headers: Map<String, String>,
    url: String,
    chunksFileMutex: Mutex,
    activeChunkProgress: ConcurrentHashMap<Int, Int>,
    channel: FileChannel,
    lastReportedBytes: AtomicLong,
    lastReportedProgress: AtomicInteger,
    onProgress: (Int, Long, Long) -> Unit,
    chunksFile: File
): Boolean {
    while (isActive) {
        // getAndIncrement gives each worker its own index, so no two workers fetch the same chunk.
        val chunkIndex = currentChunkIndex.getAndIncrement()
        if (chunkIndex >= totalChunks) return true
        if (completedChunks.contains(chunkIndex)) continue

        val startByte = chunkIndex * chunkSize
        // Example: with chunkSize 1,000,000 and totalSize 2,500,000, chunk 2 spans 2,000,000 to
        // min(2,999,999, 2,499,999), which is 2,499,999.
        val endByte = minOf(startByte + chunkSize - 1, totalSize.element - 1)

        var chunkSuccess = false
        // Kept across retries so a retry resumes after the bytes already written
        var chunkBytesDownloaded = 0
        val maxRetries = 8

        for (retry in 0 until maxRetries) {
            try {
                val chunkHeaders = headers.toMutableMap().apply {
                    // The range starts after the bytes already written, so a retry fetches only
                    // the rest of the chunk.
                    put("Range", "bytes=${startByte + chunkBytesDownloaded}-$endByte")
                }
                val request = FastDownloader.createRequest(url, chunkHeaders)

                FastDownloader.client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@use

                    val inputStream = response.body?.byteStream() ?: return@use
                    val buffer = ByteArray(64 * 1024)
                    val writeBuffer = ByteArrayOutputStream(512 * 1024)

                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        // The exception leaves the read loop and is rethrown by the catch below
                        // rather than retried.
                        if (!isActive) throw CancellationException("Job cancelled")

                        writeBuffer.write(buffer, 0, bytesRead)
                        val currentProgress = chunkBytesDownloaded + writeBuffer.size()
                        // This count includes buffered bytes that are not yet written, so progress
                        // can briefly run ahead of the file.
                        activeChunkProgress[chunkIndex] = currentProgress

                        // Writes go to the channel in batches of at least 512 KiB rather than once
                        // per 64 KiB read.
                        if (writeBuffer.size() >= 512 * 1024) {
                            val data = writeBuffer.toByteArray()
                            val byteBuffer = ByteBuffer.wrap(data)
                            var position = startByte + chunkBytesDownloaded
                            while (byteBuffer.hasRemaining()) {
                                channel.write(byteBuffer, position)
                            }
                            chunkBytesDownloaded += data.size
                            writeBuffer.reset()
                        }

                        val totalBytesDownloaded = completedChunks.sumOf {
                            if (it == totalChunks - 1) {
                                // The last chunk can be shorter; in the example above it is
                                // 2,500,000 - 2 × 1,000,000 = 500,000 bytes.
                                totalSize.element - (totalChunks - 1) * chunkSize
                            } else {
                                chunkSize
                            }
                        } + activeChunkProgress.values.sum()

                        // The clamp keeps the reported total, and so the percentage, at or below
                        // totalSize.
                        val currentTotal = minOf(totalBytesDownloaded, totalSize.element)
                        val progress = (currentTotal.toDouble() / totalSize.element * 100).toInt()

                        val lastBytes = lastReportedBytes.get()
                        // A report fires when the whole percent changes or when at least 512 KiB
                        // more has arrived since the last report.
                        if (progress != lastReportedProgress.get() || currentTotal - lastBytes >= 512 * 1024) {
                            lastReportedProgress.set(progress)
                            lastReportedBytes.set(currentTotal)
                            onProgress(progress, currentTotal, totalSize.element)
                        }
                    }

                    // Flushes the tail left when the stream ends before the batch reaches 512 KiB.
                    if (writeBuffer.size() > 0) {
                        val remainingData = writeBuffer.toByteArray()
                        val remainingBuffer = ByteBuffer.wrap(remainingData)
                        var position = startByte + chunkBytesDownloaded
                        while (remainingBuffer.hasRemaining()) {
                            channel.write(remainingBuffer, position)
                        }
                        chunkBytesDownloaded += remainingData.size
                        writeBuffer.reset()
                    }

                    // A body shorter than the range fails this check, and the next attempt resumes
                    // from the bytes kept so far.
                    if (chunkBytesDownloaded == (endByte - startByte + 1).toInt()) {
                        chunkSuccess = true
                    }
                }

                if (chunkSuccess) break

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // The backoff grows linearly: 500 ms, 1000 ms, and so on up to 4000 ms on the
                // eighth attempt.
                val delayTime = (retry + 1) * 500L
                delay(delayTime)
            }
        }

        if (chunkSuccess) {
            chunksFileMutex.withLock {
                // The index is persisted before it is added to the set, so a later run can resume
                // from this chunk.
                chunksFile.appendText("$chunkIndex\n")
            }
            completedChunks.add(chunkIndex)
            // Removing the entry stops this chunk's bytes from being counted both as completed and
            // as in flight.
            activeChunkProgress.remove(chunkIndex)
        } else {
            // One chunk that fails all 8 attempts ends this worker.
            return false
        }
    }
    return false
}
