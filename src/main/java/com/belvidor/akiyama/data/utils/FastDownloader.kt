/*
 * Downloads video from a direct URL or an HLS playlist into a file or file descriptor, with every
 * request going through one shared OkHttp client. downloadFile chooses the path. For HLS,
 * downloadHlsTurbo follows a master playlist to a variant, reads the segment list and any AES-128
 * key, fetches up to 24 segments at once through downloadSegmentWithRetry, decrypts them and
 * writes them in playlist order. Other URLs are streamed by downloadMp4Turbo, which falls back to
 * downloadMp4Simple. downloadSegments and writeSegments are a producer/consumer pair that share a
 * claim counter, a write pointer and a map of buffered segments, with workers kept no more than 8
 * segments past the writer.
 */
package com.belvidor.akiyama.data.utils

import app.ui.listeners.DnsResolver
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request

object FastDownloader {

    /**
     * Keeps up to 60 idle connections alive for 5 minutes, so repeated segment requests to the
     * same host can reuse sockets.
     */
    private val connectionPool = ConnectionPool(
        maxIdleConnections = 60,
        keepAliveDuration = 5,
        timeUnit = TimeUnit.MINUTES
    )

    /**
     * OkHttp applies these limits only to calls started with enqueue, and every call in this
     * object uses execute.
     */
    private val dispatcher = Dispatcher().apply {
        maxRequests = 128
        maxRequestsPerHost = 32
    }

    /**
     * This single client serves playlists, keys, segments, probes and subtitles, so its timeouts
     * and retry setting apply to all of them.
     */
    internal val client = OkHttpClient.Builder()
        .dns(DnsResolver())
        .dispatcher(dispatcher)
        .connectionPool(connectionPool)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Returns (height, absolute URL) pairs from a master playlist. A URL with anything after the
     * suffix, such as a query string, gets an empty list. Any failure also gives an empty list
     * rather than an exception.
     */
    suspend fun getQualities(url: String, headers: Map<String, String>): List<Pair<String, String>> = withContext(Dispatchers.IO) {
        if (!url.endsWith(".m3u8") && !url.endsWith(".txt")) return@withContext emptyList()
        try {
            val content = fetchString(url, headers) ?: return@withContext emptyList()
            val lines = content.lines()
            val results = mutableListOf<Pair<String, String>>()
            val regex = Regex("RESOLUTION=\\d+x(\\d+)")
            
            for (i in lines.indices) {
                // Each stream tag is paired with the line right after it. A tag on the last line,
                // or one followed by a blank or another tag, adds nothing.
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    val match = regex.find(lines[i])
                    // For RESOLUTION=1280x720 the first group is "720". A tag without a resolution
                    // is listed as "unknown".
                    val res = match?.groupValues?.get(1) ?: "unknown"
                    if (i + 1 < lines.size) {
                        val streamUrl = lines[i + 1].trim()
                        if (streamUrl.isNotEmpty() && !streamUrl.startsWith("#")) {
                            results.add(res to resolveRelativeUrl(url, streamUrl))
                        }
                    }
                }
            }
            results
        } catch (_: Exception) {
            emptyList()
        }
    }

    suspend fun verifyUrl(
        url: String,
        headers: Map<String, String> = emptyMap()
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // Asks for the first two bytes only, so a reachable resource is confirmed without
            // downloading it. Both 200 and 206 count as success.
            val request = createRequest(url, headers).newBuilder()
                .method("GET", null)
                .header("Range", "bytes=0-1")
                .build()
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            false
        }
    }

    /**
     * maxRetries is not passed on. The HLS check decides which downloader runs, and both
     * downloaders receive the same target and callback.
     */
    suspend fun downloadFile(
        url: String,
        fileDescriptor: FileDescriptor?,
        outputFile: File,
        headers: Map<String, String> = emptyMap(),
        maxRetries: Int = 3,
        tempDir: File? = null,
        onProgress: (Int, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        if (isHlsUrl(url)) downloadHlsTurbo(url, fileDescriptor, outputFile, headers, tempDir, onProgress)
        else downloadMp4Turbo(url, fileDescriptor, outputFile, headers, tempDir, onProgress)
    }

    private suspend fun downloadMp4Turbo(
        url: String,
        fileDescriptor: FileDescriptor?,
        outputFile: File,
        headers: Map<String, String>,
        tempDir: File? = null,
        onProgress: (Int, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // If the status is not a success or there is no body, the same URL is tried again with
            // the simpler downloader before giving up.
            val response = client.newCall(createRequest(url, headers)).execute()
            val body = response.body
            if (!response.isSuccessful || body == null) {
                response.close()
                return@withContext downloadMp4Simple(url, fileDescriptor, outputFile, headers, 0L, onProgress)
            }

            // contentLength is -1 when the server sends no length. In that case progress stays at
            // 0 while the byte count still grows.
            val total = body.contentLength()
            var downloaded = 0L
            var lastTime = System.currentTimeMillis()
            // A file descriptor takes priority over outputFile. Both streams are closed by use
            // when copying ends or fails.
            body.byteStream().use { input -> (fileDescriptor?.let { FileOutputStream(it) } ?: FileOutputStream(outputFile)).use { output ->
                val buffer = ByteArray(256 * 1024)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    // Checks for cancellation once per 256 KB read, so a cancelled download stops
                    // between reads.
                    ensureActive()
                    output.write(buffer, 0, bytesRead)
                    downloaded += bytesRead
                    val now = System.currentTimeMillis()
                    // Progress is reported at most about every 400 ms. For example, 250000 bytes
                    // of 1000000 gives 25.
                    if (now - lastTime > 400) {
                        val progress = if (total > 0) (downloaded * 100 / total).toInt() else 0
                        onProgress(progress, downloaded, total)
                        lastTime = now
                    }
                }
            }}
            true
        } catch (e: Exception) {
            // Cancellation must not trigger the fallback. Any other error restarts the download
            // from the first byte through downloadMp4Simple.
            if (e is CancellationException) throw e
            downloadMp4Simple(url, fileDescriptor, outputFile, headers, 0L, onProgress)
        }
    }

    /**
     * Returns the segment bytes after header stripping, or null once five attempts have failed or
     * a case that cannot succeed has been hit. shouldStop is checked before each attempt and turns
     * into a CancellationException.
     */
    internal suspend fun downloadSegmentWithRetry(url: String, headers: Map<String, String>, shouldStop: () -> Boolean): ByteArray? = withContext(Dispatchers.IO) {
        val maxRetries = 5
        repeat(maxRetries) { attempt ->
            if (shouldStop()) throw CancellationException("Safe stop")
            try {
                // createRequest removes any Accept-Encoding supplied by the caller. Identity is
                // then set here so the body arrives as the raw segment bytes.
                val request = createRequest(url, headers).newBuilder().addHeader("Accept-Encoding", "identity").build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val data = response.body?.bytes()
                        // A body of 100 bytes or less is treated as unusable and is not returned.
                        if (data != null && data.size > 100) return@withContext stripImageHeaderIfNeeded(data)
                    }
                    // For these two hosts, any response that did not return data ends the retries
                    // at once.
                    if (url.contains("nuke.hstbr.net") || url.contains("server22.streamhide.to")) return@withContext null
                    // These status codes are treated as permanent refusals, so they are not
                    // retried.
                    if (!response.isSuccessful && response.code in listOf(401, 403, 410)) return@withContext null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Retried on the next attempt
            }
            // Waits 1 s, 2 s, 3 s and then 4 s between the five attempts. There is no wait after
            // the last one.
            if (attempt < maxRetries - 1) delay(1000L * (attempt + 1))
        }
        null
    }

    // Drops a leading PNG/JPEG/GIF header placed in front of TS or MP4 segment data.
    internal fun stripImageHeaderIfNeeded(data: ByteArray): ByteArray {
        // Data shorter than 8 bytes is too short for the box-type check at offset 4, so it is
        // returned unchanged.
        if (data.size < 8) return data
        val isGif = (data[0].toInt() and 0xFF) == 0x47 && (data[1].toInt() and 0xFF) == 0x49 && (data[2].toInt() and 0xFF) == 0x46 && (data[3].toInt() and 0xFF) == 0x38
        // 0x47 is the MPEG-TS sync byte, and data starting with it is returned untouched unless it
        // begins a GIF header.
        if (data[0].toInt() == 0x47 && !isGif) return data
        
        // Reads bytes 4 to 7 as a box type. A known type means the data already starts at an MP4
        // box, so it is kept whole.
        val isKnownBox = when(String(data, 4, 4)) {
            "moof", "mdat", "ftyp", "styp" -> true
            else -> false
        }
        if (isKnownBox) return data

        val isPng = (data[0].toInt() and 0xFF) == 0x89 && (data[1].toInt() and 0xFF) == 0x50 && (data[2].toInt() and 0xFF) == 0x4E && (data[3].toInt() and 0xFF) == 0x47
        val isJpg = (data[0].toInt() and 0xFF) == 0xFF && (data[1].toInt() and 0xFF) == 0xD8

        if (isPng || isJpg || isGif) {
            // After the four-byte marker is found, the data is cut 8 bytes past its start. If
            // nothing follows the marker, the search stops and the scans below run instead.
            if (isPng) {
                for (i in 0 until data.size - 4) {
                    if (data[i].toInt() == 0x49 && data[i+1].toInt() == 0x45 && data[i+2].toInt() == 0x4E && data[i+3].toInt() == 0x44) {
                        if (i + 8 < data.size) return data.copyOfRange(i + 8, data.size)
                        break
                    }
                }
            }

            // Looks for three sync bytes exactly 188 bytes apart, the MPEG-TS packet size, and
            // cuts the data there. Data shorter than 564 bytes skips this scan.
            for (i in 0 until data.size - (188 * 3)) {
                if (data[i].toInt() == 0x47 && data[i + 188].toInt() == 0x47 && data[i + 376].toInt() == 0x47) {
                    return data.copyOfRange(i, data.size)
                }
            }

            // Falls back to the first of three four-byte box types. The cut is made four bytes
            // earlier so the bytes in front of the type are kept. A match in the first four bytes
            // is skipped.
            for (i in 0 until data.size - 8) {
                val a = data[i].toInt(); val b = data[i+1].toInt(); val c = data[i+2].toInt(); val d = data[i+3].toInt()
                if ((a == 0x6D && b == 0x6F && c == 0x6F && d == 0x66) || 
                    (a == 0x6D && b == 0x64 && c == 0x61 && d == 0x74) ||
                    (a == 0x66 && b == 0x74 && c == 0x79 && d == 0x70)) {
                    val start = i - 4
                    if (start >= 0) return data.copyOfRange(start, data.size)
                }
            }
        }
        return data
    }

    private suspend fun downloadHlsTurbo(
        m3u8Url: String,
        fileDescriptor: FileDescriptor?,
        outputFile: File,
        headers: Map<String, String>,
        tempDir: File? = null,
        onProgress: (Int, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        // A playlist that cannot be fetched gives false rather than an exception.
        val playlist = fetchString(m3u8Url, headers) ?: return@withContext false
        // A playlist with neither .ts nor .aac is taken as a master playlist. The chosen variant
        // is downloaded recursively. If no variant is found, or it is the same URL, the text is
        // parsed as a media playlist.
        if (playlist.contains("#EXTM3U") && !playlist.contains(".ts") && !playlist.contains(".aac")) {
            val subUrl = selectBestValidVariantUrl(playlist, m3u8Url, headers)
            if (!subUrl.isNullOrBlank() && subUrl != m3u8Url) return@withContext downloadHlsTurbo(subUrl, fileDescriptor, outputFile, headers, tempDir, onProgress)
        }
        val segments = parseSegments(playlist, m3u8Url).takeIf { it.isNotEmpty() } ?: return@withContext false
        // This throws an IOException when the key URI cannot be loaded, which ends the download
        // before any segment is fetched.
        val key = parseEncryptionKey(playlist, m3u8Url, headers)
        val mediaSequence = parseMediaSequence(playlist)
        val totalCount = segments.size; val completed = AtomicInteger(0); val failedSegments = AtomicInteger(0); val totalBytesCounter = AtomicLong(0L)
        // lastNotificationTime is shared by all segment coroutines and is only read or written
        // while holding notificationLock.
        var lastNotificationTime = 0L; val notificationLock = Any()
        (fileDescriptor?.let { FileOutputStream(it) } ?: FileOutputStream(outputFile)).use { output ->
            coroutineScope {
                // An async is started for every segment, but only 24 can hold a permit and
                // download at the same time.
                val semaphore = Semaphore(24)
                // Segments download in parallel but are written in playlist order
                val downloads = segments.mapIndexed { index, segUrl ->
                    async {
                        semaphore.withPermit {
                            // The stop check uses this async's own isActive, so cancelling the
                            // scope also stops its retries.
                            val rawData = downloadSegmentWithRetry(segUrl, headers) { !isActive }
                            if (rawData == null) {
                                failedSegments.incrementAndGet()
                                null
                            } else {
                                val finalData = if (key != null) {
                                    // The IV depends on the segment's index, so each segment is
                                    // decrypted independently and the order of completion does not
                                    // matter.
                                    val iv = deriveIv(playlist, index, mediaSequence)
                                    decryptAes128Cbc(rawData, key, iv)
                                } else rawData
                                // The byte total counts the raw downloaded size, before
                                // decryption.
                                val bytesDown = totalBytesCounter.addAndGet(rawData.size.toLong())
                                val currentCompleted = completed.incrementAndGet()
                                val now = System.currentTimeMillis()
                                synchronized(notificationLock) {
                                    if (now - lastNotificationTime > 300) {
                                        lastNotificationTime = now
                                        // Extrapolates from the segments done so far. For example,
                                        // 20 MB after 10 of 40 segments gives an estimate of 80
                                        // MB.
                                        val estimatedTotal = bytesDown * totalCount / currentCompleted
                                        onProgress((currentCompleted * 100L / totalCount).toInt(), bytesDown, estimatedTotal)
                                    }
                                }
                                finalData
                            }
                        }
                    }
                }
                // Awaiting in list order keeps the output in playlist order, so finished later
                // segments stay in memory until every earlier one is written. Failed segments are
                // skipped here and counted instead.
                downloads.forEach { deferred -> deferred.await()?.let { output.write(it) } }
            }
        }
        val finalFailedCount = failedSegments.get()
        if (finalFailedCount > 0) {
            outputFile.delete()
            // Any missing segment fails the whole download with an exception rather than returning
            // false.
            throw Exception("Descarga incompleta. Faltan $finalFailedCount de $totalCount segmentos.")
        }
        completed.get() == totalCount
    }

    private suspend fun downloadMp4Simple(url: String, fileDescriptor: FileDescriptor?, outputFile: File, headers: Map<String, String>, expectedSize: Long, onProgress: (Int, Long, Long) -> Unit): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = client.newCall(createRequest(url, headers)).execute(); if (!response.isSuccessful) { response.close(); return@withContext false }
            // When the server reports no length, expectedSize is used as the total. The callers in
            // this object pass 0, which keeps progress at 0.
            val body = response.body ?: return@withContext false; val total = body.contentLength().takeIf { it > 0 } ?: expectedSize; var downloaded = 0L; var lastTime = System.currentTimeMillis()
            // Opening outputFile truncates it, so a fallback run overwrites whatever a failed
            // turbo attempt left behind.
            body.byteStream().use { input -> (fileDescriptor?.let { FileOutputStream(it) } ?: FileOutputStream(outputFile)).use { os ->
                val buffer = ByteArray(131072); var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    currentCoroutineContext().ensureActive(); os.write(buffer, 0, read); downloaded += read
                    val now = System.currentTimeMillis()
                    if (now - lastTime > 400) {
                        // The percent is clamped to 0 to 100 in case the body runs longer than the
                        // expected total.
                        val progress = if (total > 0) (downloaded * 100 / total).toInt().coerceIn(0, 100) else 0
                        onProgress(progress, downloaded, total)
                        lastTime = now
                    }
                }
            }}
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Tries variants from the highest height down, returning the first whose playlist can be
     * fetched. If that playlist has an EXT-X-MAP, its init segment must also pass a HEAD request.
     */
    internal fun selectBestValidVariantUrl(content: String, baseUrl: String, headers: Map<String, String>): String? {
        val variants = mutableListOf<Pair<Int, String>>()
        val lines = content.lines()
        for (i in lines.indices) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                val match = Regex("RESOLUTION=\\d+x(\\d+)").find(lines[i])
                val res = match?.groupValues?.get(1)?.toIntOrNull() ?: 0
                if (i + 1 < lines.size) {
                    val url = resolveRelativeUrl(baseUrl, lines[i + 1].trim())
                    variants.add(res to url)
                }
            }
        }
        // sortByDescending is stable, so variants with the same height keep their playlist order.
        // A variant with no resolution sorts last as 0.
        variants.sortByDescending { it.first }
        for ((_, url) in variants) {
            val m3u8Content = fetchString(url, headers) ?: continue
            val mapMatch = Regex("""#EXT-X-MAP:URI=["']([^"']+)["']""").find(m3u8Content)
            if (mapMatch != null) {
                val mapUrl = resolveRelativeUrl(url, mapMatch.groupValues[1])
                val head = createRequest(mapUrl, headers).newBuilder().head().build()
                val isValid = try {
                    client.newCall(head).execute().use { it.isSuccessful }
                } catch (_: Exception) { 
                    // A failed check does not rule the variant out
                    true 
                }
                if (isValid) return url
            } else return url
        }
        // If no variant playlist could be fetched, the choice is made from the master text alone,
        // without any network check.
        return getBestQualityUrl(content, baseUrl)
    }

    private fun getBestQualityUrl(content: String, baseUrl: String): String? {
        val lines = content.lines(); var bestUrl: String? = null; var maxRes = 0
        for (i in lines.indices) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                val match = Regex("RESOLUTION=\\d+x(\\d+)").find(lines[i]); val res = match?.groupValues?.get(1)?.toIntOrNull() ?: 0
                // Uses >= so the last of several equal heights wins. A lone variant with no
                // resolution is still picked as height 0.
                if (res >= maxRes && i + 1 < lines.size) { maxRes = res; bestUrl = lines[i + 1].trim() }
            }
        }
        return if (bestUrl != null && !bestUrl.startsWith("http")) resolveRelativeUrl(baseUrl, bestUrl) else bestUrl
    }

    /**
     * The match is case-insensitive and checks substrings, so ".m3u8" anywhere in the URL counts.
     * A .txt URL counts only if ".html" does not also appear.
     */
    internal fun isHlsUrl(url: String): Boolean = url.lowercase().let { it.contains("m3u8") || it.contains("master.txt") || (it.contains(".txt") && !it.contains(".html")) }
    internal fun resolveRelativeUrl(base: String, relative: String): String {
        if (relative.startsWith("http")) return relative
        // If java.net.URI cannot parse the base, the relative path is appended after the base's
        // last slash instead.
        return try { java.net.URI(base).resolve(relative).toString() } catch (_: Exception) { base.substringBeforeLast("/") + "/" + relative }
    }
    /**
     * Returns 0 when the tag is missing or its value is not a number.
     */
    internal fun parseMediaSequence(content: String): Long { val line = content.lines().firstOrNull { it.startsWith("#EXT-X-MEDIA-SEQUENCE:") } ?: return 0L; return line.substringAfter("#EXT-X-MEDIA-SEQUENCE:").trim().toLongOrNull() ?: 0L }
    // IV from the EXT-X-KEY tag, else the media sequence number of the segment as a big-endian 128-bit value.
    private fun deriveIv(content: String, segmentIndex: Int, mediaSequence: Long): ByteArray { val ivLine = content.lines().firstOrNull { it.startsWith("#EXT-X-KEY:") }?.let { Regex("IV=0x([0-9A-Fa-f]+)").find(it) }; val iv = ByteArray(16); if (ivLine != null) ivLine.groupValues[1].padStart(32, '0').takeLast(32).chunked(2).forEachIndexed { i, b -> if (i < 16) iv[i] = b.toInt(16).toByte() } else { val seq = mediaSequence + segmentIndex; for (i in 0 until 8) iv[15 - i] = ((seq shr (i * 8)) and 0xFF).toByte() }; return iv }
    /**
     * Every non-blank line that does not start with # is a segment URI, resolved against the
     * playlist URL in playlist order.
     */
    internal fun parseSegments(content: String, m3u8Url: String): List<String> = content.lines().filter { it.isNotBlank() && !it.startsWith("#") }.map { resolveRelativeUrl(m3u8Url, it.trim()) }
    @Throws(IOException::class)
    internal fun parseEncryptionKey(content: String, m3u8Url: String, headers: Map<String, String>): ByteArray? { val keyLine = content.lines().firstOrNull { it.startsWith("#EXT-X-KEY:") } ?: return null; if (!keyLine.contains("METHOD=AES-128")) return null; val keyMatch = Regex("URI=\"([^\"]+)\"").find(keyLine) ?: return null; val keyUrl = resolveRelativeUrl(m3u8Url, keyMatch.groupValues[1]); return (try { client.newCall(createRequest(keyUrl, headers)).execute().use { response -> if (response.isSuccessful) response.body?.bytes() else null } } catch (e: CancellationException) { throw e } catch (_: Exception) { null }) ?: throw IOException("Encryption key could not be loaded") }
    /**
     * Any cipher error, including a key that is not 16 bytes or bad padding, is wrapped in an
     * IOException.
     */
    private fun decryptAes128Cbc(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray { return try { val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)); cipher.doFinal(data) } catch (e: Exception) { throw IOException("Segment decryption failed", e) } }
    /**
     * Gives null for a non-success status, an empty body or any error except cancellation, which
     * is rethrown.
     */
    internal fun fetchString(url: String, headers: Map<String, String>): String? = try { client.newCall(createRequest(url, headers)).execute().use { response -> if (response.isSuccessful) response.body?.string() else null } } catch (e: CancellationException) { throw e } catch (_: Exception) { null }

    /**
     * Copies the body into the caller's stream and closes that stream afterwards, on both success
     * and failure.
     */
    suspend fun downloadSubtitleSimple(url: String, outputStream: java.io.OutputStream, headers: Map<String, String> = emptyMap()): Boolean = withContext(Dispatchers.IO) { try { client.newCall(createRequest(url, headers)).execute().use { response -> if (!response.isSuccessful) return@withContext false; val body = response.body ?: return@withContext false; body.byteStream().use { input -> outputStream.use { output -> val buffer = ByteArray(8192); var read: Int; while (input.read(buffer).also { read = it } != -1) { output.write(buffer, 0, read) } } }; true } } catch (e: CancellationException) { throw e } catch (_: Exception) { false } }
    internal fun createRequest(url: String, headers: Map<String, String>): Request = Request.Builder().url(url).apply {
        // Any Accept-Encoding from the caller is dropped so that OkHttp handles compression
        // itself. Other headers are added as given.
        headers.forEach { (k, v) -> if (!k.equals("Accept-Encoding", ignoreCase = true)) addHeader(k, v) }
        // The default User-Agent is added only when the map has no key spelled exactly
        // "User-Agent". The check is case-sensitive.
        if (!headers.containsKey("User-Agent")) addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
    }.build()


    /**
     * Worker loop shared by several coroutines. Each one claims the next unclaimed index and
     * stores the processed bytes in buffer under that index for writeSegments to pick up. It
     * returns true once every index is claimed, and false if its scope is cancelled or one segment
     * keeps failing.
     */
    internal suspend fun downloadSegments(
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
                // Each outer attempt already makes up to five requests, so one segment can take up
                // to 40 requests before this worker gives up.
                val rawBytes = downloadSegmentWithRetry(segmentUrl, headers) { !scope.isActive }
                if (rawBytes != null) {
                    var finalBytes = rawBytes
                    if (encryptionKey != null) {
                        val iv = deriveIv(content.element, i, mediaSequenceBase)
                        finalBytes = decryptAes128Cbc(rawBytes, encryptionKey, iv)
                    }

                    // Header stripping runs again after decryption, since the decrypted bytes can
                    // still carry an image header.
                    finalBytes = stripImageHeaderIfNeeded(finalBytes)
                    val key = i
                    buffer[key] = finalBytes
                    success = true
                    break
                }
                // Backs off 500 ms, then 1 s, then 1.5 s, growing by 500 ms after each failed
                // outer attempt.
                delay((attempt + 1) * 500L)
                attempt++
            }
            // A segment that never arrives stops this worker with false. writeSegments watches for
            // that result.
            if (!success) return false
        }
        return false
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    internal suspend fun writeSegments(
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
        // Writes segments strictly in index order. It only moves past an index once that segment
        // is in the buffer.
        while (expectedIndex.element < totalSegments) {
            if (!scope.isActive) return false
            // Removing the entry frees its memory and keeps each segment from being written twice.
            val bytes = buffer.remove(expectedIndex.element)
            if (bytes != null) {
                val buf = ByteBuffer.wrap(bytes)

                // A single FileChannel.write may write only part of the buffer, so it is repeated
                // until the buffer is empty.
                while (buf.hasRemaining()) {
                    channel.write(buf)
                }

                expectedIndex.element++
                metaFile.writeText("${expectedIndex.element}:${channel.position()}")

                val bytesDownloaded = totalBytesWritten.addAndGet(bytes.size.toLong())

                // Integer truncation: 3 of 8 segments gives 37.
                val progress = (expectedIndex.element.toFloat() / totalSegments * 100).toInt()
                // Averages the bytes written so far over the segments written. For example, 6 MB
                // after 3 of 8 segments gives an estimated 16 MB.
                val currentEstimatedSize = if (expectedIndex.element > 0) {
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
                // Polls every 50 ms while the next segment has not arrived yet.
                delay(50)
                // Give up as soon as any network worker has finished unsuccessfully
                if (networkJobs.any { it.isCompleted && !it.getCompleted() }) return false
            }
        }
        return true
    }

    /**
     * Overload that always writes through a file descriptor. URLs with a playlist suffix or one of
     * three host markers take the HLS path, and all others take the direct path.
     */
    suspend fun downloadFile(
        url: String,
        safFd: FileDescriptor,
        tempDir: File,
        headers: Map<String, String>,
        destFile: File,
        onProgress: (Int, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            if (url.contains(".m3u8") || url.contains("master.txt") || url.contains(".txt") || url.contains("owocdn.top") || url.contains("vault-") || url.contains("kwik.cx")) {
                downloadHlsTurbo(url, headers, tempDir, destFile, safFd, onProgress)
            } else {
                downloadMp4Turbo(url, headers, safFd, destFile, onProgress, tempDir)
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            // A failure whose message is "INSUFFICIENT_STORAGE" is passed on so the caller can
            // tell it apart. Every other error becomes false.
            if (e.message == "INSUFFICIENT_STORAGE") throw e
            false
        }
    }
}
