/*
 * Downloads an HLS stream into one file by running eight concurrent segment fetchers next to a
 * single writer, and can resume from a saved segment index and byte offset. It first fetches the
 * playlist, switching to the best variant when given a master list. It then parses segments, the
 * key and an optional init map, and opens the target file truncated, trimmed or appended according
 * to meta_index.txt. Both FastDownloader.downloadSegments and writeSegments receive the shared
 * index counters and the downloadQueue map. Once they all succeed, the result may be copied to a
 * SAF descriptor.
 */
package com.belvidor.akiyama.data.utils

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

/**
 * Descarga concurrente de streams HLS con soporte de resume.
 *
 * @param destFile Archivo destino; si es null se usa "video_temp.ts" dentro de tempDir.
 * @param safFd Descriptor SAF al que se copia el resultado cuando no hay destFile.
 * @param onProgress Recibe: (pct 0-99, bytes, total)
 */
suspend fun CoroutineScope.downloadHlsTurbo(
    initialUrl: String,
    headers: Map<String, String>,
    tempDir: File,
    destFile: File? = null,
    safFd: FileDescriptor? = null,
    onProgress: (Int, Long, Long) -> Unit
): Boolean {
    var randomAccessFile: RandomAccessFile? = null
    return try {
        var targetHlsUrl = initialUrl
        // A null fetch ends the call with false before anything is written to disk.
        var m3u8Content = FastDownloader.fetchString(targetHlsUrl, headers) ?: return false
        // Lista maestra: elegir la mejor variante y descargar su playlist
        if (m3u8Content.contains("#EXT-X-STREAM-INF")) {
            // The chosen variant replaces targetHlsUrl, so segment, key and map URLs below resolve
            // against the media playlist rather than the master list.
            targetHlsUrl = FastDownloader.selectBestValidVariantUrl(
                m3u8Content,
                targetHlsUrl,
                headers
            ) ?: return false
            m3u8Content = FastDownloader.fetchString(targetHlsUrl, headers) ?: return false
        }
        val segments = FastDownloader.parseSegments(m3u8Content, targetHlsUrl)
        if (segments.isEmpty()) return false
        val encryptionKey = FastDownloader.parseEncryptionKey(m3u8Content, targetHlsUrl, headers)
        // The media sequence is only read when a key exists; otherwise 0 is handed to the workers
        // along with the null key.
        val initialSequence = if (encryptionKey != null) FastDownloader.parseMediaSequence(m3u8Content) else 0L

        // Matches only when a quoted URI comes right after the colon; a map tag listing other
        // attributes first yields no init segment.
        val mapInitMatch = Regex("""#EXT-X-MAP:URI=["']([^"']+)["']""").find(m3u8Content)
        val absoluteMapInitUrl = mapInitMatch?.let { FastDownloader.resolveRelativeUrl(targetHlsUrl, it.groupValues[1]) }

        val totalValidSegments = segments.size

        if (!tempDir.exists()) tempDir.mkdirs()

        // Assumes 2 MiB per segment: 300 segments estimate 600 MiB, so about 1260 MiB of free
        // space is demanded because of the 2.1 factor.
        val estimatedFileSize = segments.size * 2L * 1024L * 1024L
        if (tempDir.usableSpace < estimatedFileSize * 2.1) {
            // This exact message is checked in the catch below so it reaches the caller instead of
            // becoming false.
            throw Exception("INSUFFICIENT_STORAGE")
        }

        val targetTsOrMp4File = destFile ?: File(tempDir, "video_temp.ts")
        val metaFile = File(tempDir, "meta_index.txt")

        // ─── Estado de resume ────────────────────────────────────────────────
        var startIndex = 0
        var savedOffset = 0L
        if (metaFile.exists()) {
            // Expected form is "index:offset", e.g. "42:88080384" resumes at segment 42 with the
            // file cut back to that byte count.
            val meta = metaFile.readText().split(":")
            startIndex = meta[0].toIntOrNull() ?: 0
            savedOffset = if (meta.size > 1) meta[1].toLongOrNull() ?: 0L else 0L
        }
        
        // Si el índice es mayor a 0 pero no hay archivo, reiniciar
        if (startIndex > 0 && !targetTsOrMp4File.exists()) {
            startIndex = 0; savedOffset = 0L
        }

        randomAccessFile = RandomAccessFile(targetTsOrMp4File, "rw")
        
        // ─── Reposicionar RAF con precisión ──────────────────────────────────
        if (savedOffset > 0L && savedOffset <= randomAccessFile.length()) {
            // Truncating drops any bytes written after the last recorded offset; an offset beyond
            // the file length falls through to the other branches.
            randomAccessFile.setLength(savedOffset)
            randomAccessFile.seek(savedOffset)
        } else if (startIndex == 0 && absoluteMapInitUrl != null) {
            // Descarga nueva: escribir primero el init segment (EXT-X-MAP)
            randomAccessFile.setLength(0)
            
            // The lambda lets the retry loop stop once this coroutine is no longer active; a null
            // result aborts the download.
            val initBytes = FastDownloader.downloadSegmentWithRetry(
                absoluteMapInitUrl, headers
            ) { !isActive } ?: return false
            
            // Limpiar el encabezado de imagen
            val cleanInitBytes = FastDownloader.stripImageHeaderIfNeeded(initBytes)
            // Writing the init bytes first places them ahead of every media segment in the file.
            randomAccessFile.write(cleanInitBytes)
        } else {
            // With no usable offset, a fresh download starts from an empty file; otherwise writing
            // continues at the end of whatever the file already holds.
            if (startIndex == 0) randomAccessFile.setLength(0)
            randomAccessFile.seek(randomAccessFile.length())
        }

        val fileChannel = randomAccessFile.channel
        val downloadQueue = ConcurrentHashMap<Int, ByteArray>()
        val nextDownloadIndex = AtomicInteger(startIndex)
        // Both byte counters start from the existing length, so resumed bytes count toward
        // progress.
        val downloadedBytesProgress = AtomicLong(randomAccessFile.length())
        // Resuming at segment 30 of 120 starts progress at 25.
        val initialPercent = if (totalValidSegments > 0) {
            (startIndex.toFloat() / totalValidSegments * 100).toInt()
        } else {
            0
        }
        val currentProgressPercent = AtomicInteger(initialPercent)
        val globalBytesTracker = AtomicLong(randomAccessFile.length())

        val CONCURRENT_THREADS = 8
        // Shared with the workers: the writer advances the index, and the workers stay at most 8
        // segments ahead of it.
        val expectedIndex = Ref.IntRef().apply { element = startIndex }
        // The playlist text is wrapped in a reference object that every worker receives.
        val content = Ref.ObjectRef<String>().apply { element = m3u8Content }

        // Eight async jobs on the IO dispatcher, each returning a Boolean success flag.
        val workerDeferredList = (0 until CONCURRENT_THREADS).map {
            async(Dispatchers.IO) {
                FastDownloader.downloadSegments(
                    this,
                    nextDownloadIndex,
                    segments.size,
                    expectedIndex,
                    segments,
                    headers,
                    encryptionKey,
                    content,
                    initialSequence,
                    downloadQueue
                )
            }
        }

        // The writer also gets the worker deferreds and reports whether every segment was written.
        val writerDeferred = async(Dispatchers.IO) {
            FastDownloader.writeSegments(
                this,
                expectedIndex,
                segments.size,
                downloadQueue,
                fileChannel,
                metaFile,
                downloadedBytesProgress,
                estimatedFileSize,
                globalBytesTracker,
                currentProgressPercent,
                onProgress,
                workerDeferredList
            )
        }

        // Esperar descargas
        val downloadStatuses = workerDeferredList.awaitAll()
        
        // A failed worker cancels the writer and returns false; meta_index.txt is not deleted, so
        // a later call can resume from it.
        if (downloadStatuses.any { !it }) {
            writerDeferred.cancel()
            return false
        }

        val allDownloaded = writerDeferred.await()
        if (!allDownloaded) {
            return false
        }

        // Nulling the field after closing keeps the finally block from closing the file a second
        // time.
        randomAccessFile.close()
        randomAccessFile = null

        // The SAF copy only happens without destFile, i.e. when the data sits in the temporary
        // video_temp.ts.
        if (safFd != null && destFile == null) {
            val out = FileOutputStream(safFd).channel
            val fileOut = FileInputStream(targetTsOrMp4File).channel
            try {
                val totalSize = fileOut.size()
                var position = 0L

                while (position < totalSize) {
                    if (!isActive) return false
                    // Copies in 8 MiB chunks; for a 40 MiB file the first chunk reports 8/40·99 =
                    // 19.
                    val chunk = minOf(1024 * 1024 * 8L, totalSize - position)
                    val transferred = fileOut.transferTo(position, chunk, out)
                    if (transferred <= 0L) break
                    position += transferred
                    // Progreso con tope en 99
                    val progress = if (totalSize > 0) minOf(99, (position.toDouble() / totalSize * 99).toInt()) else 99
                    onProgress(progress, position, totalSize)
                }
            } finally {
                fileOut.close()
                out.close()
            }
            // The temporary file is deleted only after the copy loop ends.
            targetTsOrMp4File.delete()
        }

        // Removing the resume state means the next call starts from segment 0.
        try { metaFile.delete() } catch (e: Exception) { }
        true
    } catch (e: Exception) {
        // Cancellation and the storage error propagate; every other exception becomes false.
        if (e is CancellationException || e.message == "INSUFFICIENT_STORAGE") throw e
        false
    } finally {
        // Runs on every exit, including the early returns, so the file handle is released.
        try { randomAccessFile?.close() } catch (e: Exception) { }
    }
}
