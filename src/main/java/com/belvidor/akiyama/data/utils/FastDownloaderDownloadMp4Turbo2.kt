/*
 * Downloads an MP4 over HTTP, splitting it into byte ranges fetched in parallel and written
 * straight into one preallocated file, with progress persisted so a later call can resume. The
 * entry function first learns the file size and whether the server honours Range requests; if
 * either is missing, it hands off to downloadMp4Simple. Otherwise it checks disk space and
 * reconciles the saved size and chunk list in tempDir. It then launches one worker coroutine per
 * connection, and all workers pull indexes from a shared counter. Completed chunk indexes are
 * appended to completed_chunks.txt, and both metadata files are deleted only after a full success.
 */
package com.belvidor.akiyama.data.utils

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * Descarga MP4 con conexiones paralelas (OkHttp):
 * 1. Pre-asignación de disco (RandomAccessFile)
 * 2. Conexiones paralelas (chunks de 4-12 MB)
 * 3. Reanudación con persistencia de chunks y metadatos (meta_size.txt, completed_chunks.txt)
 */
suspend fun FastDownloader.downloadMp4Turbo(
    url: String,
    headers: Map<String, String>,
    safFd: FileDescriptor?,
    destFile: java.io.File?,
    onProgress: (Int, Long, Long) -> Unit,
    tempDir: java.io.File
): Boolean = withContext(Dispatchers.IO) {
    // Declared outside the try so that both the catch block and the finally block can close it on
    // any exit path.
    var downloadedRandomAccessFile: RandomAccessFile? = null
    try {
        var fileSize = -1L
        // ── 1. HEAD / Range Verification (Multinivel) ──
        var speedPass = false
        var isFastPathEligible = false
        
        // Nivel 1: Obtener tamaño via Range 0-0
        for (i in 0 until 3) {
            var resp: Response? = null
            try {
                val reqRange = FastDownloader.createRequest(url, headers).newBuilder()
                    .header("Range", "bytes=0-0").build()
                resp = FastDownloader.client.newCall(reqRange).execute()
                if (resp.isSuccessful) {
                    if (resp.code == 206) {
                        val contentRange = resp.header("Content-Range")
                        // Formato esperado: bytes 0-0/14501025
                        val total = contentRange?.substringAfterLast("/")?.toLongOrNull() ?: -1L
                        if (total > 0) fileSize = total
                        isFastPathEligible = true
                    } else if (resp.code == 200) {
                        // Fallback: El servidor ignoró el Range pero nos dio la longitud
                        val contentLength = resp.header("Content-Length")?.toLongOrNull() ?: -1L
                        if (contentLength > 0) fileSize = contentLength
                        isFastPathEligible = false
                    }
                    resp.close()
                    break // Salir del retry con una respuesta exitosa
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
            } finally {
                resp?.close()
            }
            if (i < 2) {
                val wait = (i + 1) * 1000L
                delay(wait)
            }
        }

        // Nivel 2: Fallback HEAD si fileSize sigue sin estar listo
        if (fileSize <= 0L) {
            for (i in 0 until 3) {
                var resp: Response? = null
                try {
                    val reqHead = FastDownloader.createRequest(url, headers).newBuilder().head().build()
                    resp = FastDownloader.client.newCall(reqHead).execute()
                    if (resp.isSuccessful) {
                        val contentLength = resp.header("Content-Length")?.toLongOrNull() ?: -1L
                        fileSize = contentLength
                        isFastPathEligible = resp.header("Accept-Ranges")?.lowercase() == "bytes"
                        break
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                } finally {
                    resp?.close()
                }
                if (i < 2) {
                    val wait = (i + 1) * 1000L
                    delay(wait)
                }
            }

            // Nivel 3: el HEAD dio tamaño pero no anunció Range; se comprueba con Range 0-0
            if (fileSize > 0L && !isFastPathEligible) {
                for (i in 0 until 3) {
                    var resp: Response? = null
                    try {
                        val reqRange = FastDownloader.createRequest(url, headers).newBuilder()
                            .header("Range", "bytes=0-0").build()
                        resp = FastDownloader.client.newCall(reqRange).execute()
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                    }
                    if (resp != null) {
                        if (resp.isSuccessful) {
                            isFastPathEligible = resp.code == 206
                        }
                        resp.close()
                        if (resp.isSuccessful) break
                    }
                    if (i < 2) {
                        val wait = (i + 1) * 1000L
                        delay(wait)
                    }
                }
            }
        }
        speedPass = isFastPathEligible

        // Both a known size and Range support are required, because each worker requests fixed
        // byte offsets. Without either one, the single-stream downloader is used.
        if (!speedPass || fileSize <= 0L) {
            return@withContext downloadMp4Simple(url = url, safFd = safFd, destFile = destFile, headers = headers, totalSize = fileSize, onProgress = onProgress)
        }

        // ── 1.5 Guard de Espacio en Disco ──
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        
        val freeSpace = tempDir.usableSpace
        // The limit is 2.1 times the file size, leaving room for the preallocated file plus a copy
        // when it is later moved to the SAF descriptor. A 100 MB file needs at least 210 MB free.
        // The message string is matched in the outer catch and rethrown.
        if (freeSpace < fileSize * 2.1) {
            throw Exception("INSUFFICIENT_STORAGE")
        }

        // ── 2. Recuperación de chunks completados y metadatos (Soporte Resume) ──
        val finalFile = destFile ?: File(tempDir, "video_temp.mp4")
        val metaFile = File(tempDir, "meta_size.txt")
        val chunksFile = File(tempDir, "completed_chunks.txt")

        var prevSavedSize = -1L
        if (metaFile.exists()) {
            prevSavedSize = metaFile.readText().toLongOrNull() ?: -1L
        }
        // A saved size that differs by more than 1 MiB counts as a different file, so partial data
        // and the chunk list are discarded. When destFile is null, this clears every file in
        // tempDir, including metaFile, which is then rewritten. A smaller difference keeps the
        // data file but drops the chunk list, because chunk boundaries may no longer match.
        if (prevSavedSize > 0) {
            // Tolerance of 1MB between the saved size and the reported size
            if (Math.abs(prevSavedSize - fileSize) > 1024 * 1024L) {
                if (destFile == null) {
                    tempDir.listFiles()?.forEach { it.delete() }
                } else {
                    if (finalFile.exists()) finalFile.delete()
                    if (chunksFile.exists()) chunksFile.delete()
                }
                metaFile.writeText(fileSize.toString())
            } else if (fileSize > 0L && prevSavedSize != fileSize) {
                // Dentro de la tolerancia se usa el tamaño nuevo y se reinicia la lista de chunks
                if (chunksFile.exists()) chunksFile.delete()
                metaFile.writeText(fileSize.toString())
            }
        } else {
            // No hay metadatos previos: primera ejecución.
            if (fileSize > 0L) {
                metaFile.writeText(fileSize.toString())
            }
        }

        // ── 3. Configuración de Chunks Adaptativa ──
        val chunkSize: Long
        val maxConn: Int
        // Chunk size and worker count grow with the file. For example, a 120 MB file falls in the
        // second band, so it uses 8 MiB chunks and 6 workers, giving ceil(120 / 8) = 15 chunks.
        when {
            fileSize < 50 * 1024 * 1024L -> {
                chunkSize = 4 * 1024 * 1024L
                maxConn = 4
            }
            fileSize < 200 * 1024 * 1024L -> {
                chunkSize = 8 * 1024 * 1024L
                maxConn = 6
            }
            else -> {
                chunkSize = 12 * 1024 * 1024L
                maxConn = 8
            }
        }

        val totalChunks = Math.ceil(fileSize.toDouble() / chunkSize).toInt()

        // Synchronized because all workers add to this set concurrently. It is seeded from the
        // persisted list so that chunks from an earlier run are skipped.
        val completedChunks = Collections.synchronizedSet(mutableSetOf<Int>())
        if (chunksFile.exists()) {
            chunksFile.readLines().forEach { it.toIntOrNull()?.let { idx -> completedChunks.add(idx) } }
        }

        // ── 4. Pre-asignación de Disco ──
        // Si el archivo ya existe y el tamaño coincide con lo anterior, respetamos los datos.
        // Si no existe, lo asignamos. Si cambió el fileSize, lo truncamos.
        val isNewFile = !finalFile.exists() || finalFile.length() == 0L
        downloadedRandomAccessFile = RandomAccessFile(finalFile, "rw")
        // The length is set only for a new file or a changed size. Otherwise the existing bytes
        // are kept so that chunks listed as complete stay valid.
        if (isNewFile || prevSavedSize != fileSize) {
            downloadedRandomAccessFile.setLength(fileSize)
        }
        
        val fileChannel = downloadedRandomAccessFile.channel

        // ── 5. Paralelización de Chunks con OkHttp ──
        val nextChunk = AtomicInteger(0)
        val writeMutex = Mutex()
        var initialDownloadedTotal = 0L
        
        // Resumed bytes are counted so that progress starts from where the last run stopped. Only
        // the last chunk can be shorter: with 10,000,000 bytes and 4 MiB chunks, totalChunks is 3
        // and the last chunk is 10,000,000 − 2 × 4,194,304 = 1,611,392 bytes.
        for (i in completedChunks) {
            val len = if (i == totalChunks - 1) {
                fileSize - (totalChunks - 1) * chunkSize
            } else chunkSize
            initialDownloadedTotal += len
        }

        val lastReportedPercent = AtomicInteger(-1)
        val totalDownloadedBytes = AtomicLong(initialDownloadedTotal)
        if (fileSize > 0L && initialDownloadedTotal > 0L) {
            val initialPct = (initialDownloadedTotal.toDouble() / fileSize * 100).toInt()
            lastReportedPercent.set(initialPct)
            onProgress(initialPct, initialDownloadedTotal, fileSize)
        }
        // Holds the bytes written by each chunk's current attempt, so a failed attempt can be
        // subtracted from the running total.
        val chunkBytes = ConcurrentHashMap<Int, Int>()
        
        // Un worker por conexión; cada uno toma el siguiente chunk pendiente
        val chunkJobs = (0 until maxConn).map {
            async(Dispatchers.IO) {
                downloadMp4TurboJob(
                    nextChunk = nextChunk,
                    totalChunks = totalChunks,
                    completedChunks = completedChunks,
                    chunkSize = chunkSize,
                    fileSize = fileSize,
                    headers = headers,
                    url = url,
                    writeMutex = writeMutex,
                    chunkBytes = chunkBytes,
                    fileChannel = fileChannel,
                    totalDownloadedBytes = totalDownloadedBytes,
                    lastReportedPercent = lastReportedPercent,
                    onProgress = onProgress,
                    chunksFile = chunksFile
                )
            }
        }
        
        val results = chunkJobs.awaitAll()
        // If any worker gave up, the function returns false without deleting meta_size.txt or
        // completed_chunks.txt, so the next call resumes from the recorded chunks.
        if (results.any { !it }) {
            try {
                downloadedRandomAccessFile?.close()
                downloadedRandomAccessFile = null
            } catch (e: Exception) { }
            return@withContext false
        }

        // ── 6. Limpieza y Transferencia Final (si fuere cache temp) ──
        downloadedRandomAccessFile.close()
        downloadedRandomAccessFile = null

        // Copies the temp file to the SAF descriptor in 8 MiB transferTo slices. Progress is
        // capped at 99 during this copy.
        if (safFd != null && destFile == null) {
            val outputStream = FileOutputStream(safFd)
            val channelInput = FileInputStream(finalFile).channel
            try {
            val sizeInput = channelInput.size()
            
            var transferredTotal = 0L
            val bufferLimit = 8 * 1024 * 1024L
            while (transferredTotal < sizeInput) {
                // Lets cancellation stop a long copy between slices.
                if (!isActive) return@withContext false
                val transferred = channelInput.transferTo(transferredTotal, Math.min(bufferLimit, sizeInput - transferredTotal), outputStream.channel)
                // A zero-byte transfer ends the loop instead of spinning forever.
                if (transferred <= 0) break
                transferredTotal += transferred
                val pct = if (sizeInput > 0) Math.min(99, (transferredTotal.toDouble() / sizeInput * 99).toInt()) else 99
                onProgress(pct, transferredTotal, sizeInput)
            }
            
            } finally {
                channelInput.close()
                outputStream.close()
            }
            
            finalFile.delete()
        }
        
        // The metadata is removed only after a full success, so a later call starts fresh.
        try { metaFile.delete() } catch (e: Exception) { }
        try { chunksFile.delete() } catch (e: Exception) { }

        return@withContext true
    } catch (e: Exception) {
        // Cancellation and the storage error propagate to the caller, while any other failure
        // becomes a false result.
        if (e is CancellationException) throw e
        // Re-lanzamos el error de almacenamiento
        if (e.message == "INSUFFICIENT_STORAGE") {
            throw e
        }
        try { downloadedRandomAccessFile?.close() } catch (ex: Exception) { }
        return@withContext false
    } finally {
        // Seguridad adicional: asegurar cierre de recursos en cualquier camino de código
        try { downloadedRandomAccessFile?.close() } catch (ex: Exception) { }
    }
}

/**
 * A worker loop that claims chunk indexes until the cursor passes totalChunks, then returns true.
 * Each chunk gets up to three attempts; if all three fail, the worker returns false and stops
 * claiming work.
 */
private suspend fun FastDownloader.downloadMp4TurboJob(
    nextChunk: AtomicInteger,
    totalChunks: Int,
    completedChunks: MutableSet<Int>,
    chunkSize: Long,
    fileSize: Long,
    headers: Map<String, String>,
    url: String,
    writeMutex: Mutex,
    chunkBytes: ConcurrentHashMap<Int, Int>,
    fileChannel: FileChannel,
    totalDownloadedBytes: AtomicLong,
    lastReportedPercent: AtomicInteger,
    onProgress: (Int, Long, Long) -> Unit,
    chunksFile: File
): Boolean {
    while (true) {
        val index = nextChunk.getAndIncrement()
        if (index >= totalChunks) return true
        if (completedChunks.contains(index)) continue

        // The Int index is multiplied by a Long, so the offsets are Long. For example, index 2
        // with 4 MiB chunks gives start 8,388,608 and end min(12,582,911, fileSize − 1).
        val start = index * chunkSize
        val end = minOf((index + 1) * chunkSize - 1, fileSize - 1)
        val expectedLen = end - start + 1

        var success = false
        var chunkRetries = 0
        while (!success && chunkRetries < 3) {
            var streamResponse: Response? = null
            try {
                val reqRange = FastDownloader.createRequest(url, headers).newBuilder()
                    .header("Range", "bytes=$start-$end")
                    .build()

                streamResponse = FastDownloader.client.newCall(reqRange).execute()
                // Un código distinto de 206 significa que el servidor no respetó el Range
                if (streamResponse.code != 206) {
                    throw Exception("HTTP ${streamResponse.code}")
                }
                val byteStream = streamResponse.body!!.byteStream()
                val buf = ByteArray(128 * 1024) // Buffer de 128KB para balancear memoria
                var offsetWritten = start
                var leidos: Int

                while (offsetWritten <= end) {
                    // Each read asks for no more than the bytes left in the range, so a server
                    // that sends extra data cannot spill into the next chunk.
                    leidos = byteStream.read(buf, 0, minOf(buf.size.toLong(), end - offsetWritten + 1).toInt())
                    if (leidos == -1) break

                    // A positional write does not move a shared file pointer, which lets workers
                    // write disjoint ranges through one channel at the same time.
                    fileChannel.write(java.nio.ByteBuffer.wrap(buf, 0, leidos), offsetWritten)
                    offsetWritten += leidos
                    chunkBytes[index] = (chunkBytes[index] ?: 0) + leidos

                    val newTotal = totalDownloadedBytes.addAndGet(leidos.toLong())
                    // The percentage is scaled to 99. The lock makes the check and the update
                    // atomic, so reported percentages only ever increase, even though workers
                    // finish reads out of order.
                    val percent = (newTotal.toFloat() / fileSize * 99).toInt()
                    synchronized(lastReportedPercent) {
                        if (percent > lastReportedPercent.get()) {
                            lastReportedPercent.set(percent)
                            onProgress(percent, newTotal, fileSize)
                        }
                    }
                }
                // An early end of stream leaves part of the range unwritten, so this attempt fails
                // and is retried.
                if (offsetWritten - start < expectedLen) {
                    throw Exception("INCOMPLETE_CHUNK")
                }
                success = true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // Se descuentan los bytes del intento fallido
                val partial = chunkBytes.remove(index) ?: 0
                totalDownloadedBytes.addAndGet(-partial.toLong())
                chunkRetries++
                if (chunkRetries >= 3) return false
                delay(1500L * chunkRetries)
            } finally {
                streamResponse?.close()
            }
        }

        // A chunk is recorded, in memory and on disk, only after all of its bytes are written. The
        // mutex serialises the appends so that index lines from different workers do not
        // interleave.
        chunkBytes.remove(index)
        completedChunks.add(index)
        writeMutex.withLock {
            try {
                chunksFile.appendText("$index\n")
            } catch (ex: Exception) { }
        }
    }
}
