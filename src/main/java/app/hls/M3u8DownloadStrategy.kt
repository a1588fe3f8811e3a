/*
 * Implements DownloadSource for HLS playlists. download returns a channelFlow whose producer runs
 * DownloadChannelFlow, which parses the playlist, stores a size estimate on the entity, downloads
 * all segments concurrently, collects the finished segment files and emits Completed. Segment
 * downloads share atomic counters for bytes, finished segments and speed samples, plus an error
 * list that is checked once every child has ended. Each fetched segment is decrypted when it has a
 * key, then has any image wrapper removed by signature checks. An exception anywhere in this
 * pipeline becomes an Error event followed by Completed with zero segments.
 */
package app.hls

import manager.AppComponents
import app.downloader.db.DownloadTaskEntity
import app.hls.M3u8Parser.SegmentSet
import downloader.DownloadEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import net.dalvetec.DownloadSource
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class M3u8DownloadStrategy : DownloadSource {

    /**
     * Each collection starts a new producer, and channelFlow closes the flow once this block
     * returns.
     */
    override fun download(entity: DownloadTaskEntity, client: OkHttpClient): Flow<DownloadEvent> =
        channelFlow {
            val task = entity
            DownloadChannelFlow(task, client).invoke(this)
        }

    inner class DownloadChannelFlow(
        private val entity: DownloadTaskEntity,
        private val client: OkHttpClient
    ) {

        /**
         * Steps run in a fixed order because each one uses the previous result; for example,
         * downloadSegments reads entity.sizeEst, which is set just before it. Events are sent with
         * trySend, which does not suspend, so an event that the channel cannot accept is dropped
         * rather than awaited.
         */
        suspend operator fun invoke(channel: ProducerScope<DownloadEvent>) {
            channel.trySend(DownloadEvent.Log("[M3u8Strategy] 开始解析 M3U8: ${entity.url}"))
            try {
                val parser = M3u8Parser(client)
                val segmentSet = parser.parse(entity.url, entity.headers)

                val initSegment = segmentSet.initSegment
                // This is null when the playlist has no init segment; the value is passed on only
                // through initSegmentPath in the Completed entity.
                val initSegmentPath = initSegment?.let {
                    File(entity.dir, it.fileName).absolutePath
                }

                val fileSize = estimateStaticSize(segmentSet)
                // The estimate must be stored before downloading, because downloadSegment uses
                // sizeEst as the denominator for progress; a value of -1 means unknown.
                entity.sizeEst = fileSize

                channel.trySend(DownloadEvent.Log(buildString {
                    append("[M3u8Strategy] M3U8 解析完成: ${segmentSet.playlist.segments.size} 个分片 \n")
                    append("文件预估大小: ${fileSize} \n")
                    append("$segmentSet")
                }))

                downloadSegments(segmentSet, entity.dir, channel, entity)

                // This runs only after every segment has ended, since downloadSegments returns
                // when its coroutineScope finishes; if any segment failed, that call throws and
                // this step is skipped.
                val result = concatSegments(segmentSet, entity.dir)

                logInfo("合成结果：\n${result.toJson()}")

                // The file field receives videoPath, which is the pipe-joined list of segment
                // paths from concatSegments, not a single file.
                channel.trySend(DownloadEvent.Completed(segmentSet.playlist.segments.size, entity =entity.copy(file = result.videoPath,  initSegmentPath =initSegmentPath)))
            } catch (e: Exception) {
                // Every exception on this path, including the aggregated segment failure, ends
                // with Error followed by Completed(0) carrying the unchanged entity.
                channel.trySend(DownloadEvent.Error("M3U8 解析导致下载失败: ${e.message}"))
                channel.trySend(DownloadEvent.Completed(0, entity = entity))
            }
        }

        /**
         * 多线程下载 Segment 列表
         */
        private suspend fun downloadSegments(
            segmentSet: SegmentSet,
            directory: File,
            channel: ProducerScope<DownloadEvent>,
            entity: DownloadTaskEntity
        ) {
            val segments = segmentSet.playlist.segments
            if (segments.isEmpty()) return

            // This may be -1 from estimateStaticSize, and downloadSegment then reports 0 percent.
            val fileSize = entity.sizeEst

            val completed = AtomicInteger(0)
            // This is a plain list shared by all children; downloadSegment adds to it only inside
            // synchronized(errors), and it is read only after coroutineScope has returned.
            val errors = mutableListOf<Exception>()

            // 已经下载了多少字节
            val downloadedBytes = AtomicLong(0L)

            // sampleTime controls how often the speed is logged, while lastBytes and lastTime hold
            // the previous speed sample. All three start now, so the first speed log comes more
            // than 1500 ms after the start.
            val sampleBytes = AtomicLong(0L)
            val sampleTime = AtomicLong(System.currentTimeMillis())

            val lastBytes = AtomicLong(0L)
            val lastTime = AtomicLong(System.currentTimeMillis())

            val startTime = AtomicLong(System.currentTimeMillis())

            // coroutineScope suspends until every launched child has finished, so the error check
            // below sees the outcome of all segments.
            coroutineScope {
                // At most six segments are inside downloadSegment's permit block at once; the
                // remaining coroutines are already launched and wait for a permit.
                val semaphore = Semaphore(6)

                // 分片轮流交给三个下载入口，各自在独立协程中执行
                for ((index, segment) in segments.withIndex()) {
                    // Segments rotate through the three entries: indexes 0, 3 and 6 go to Step1,
                    // indexes 1, 4 and 7 to Step2, and indexes 2, 5 and 8 to Step3. All three
                    // reach the same downloadSegment.
                    when (index % 3) {
                        0 -> launch {
                            downloadSegmentStep1(
                                fileSize ,entity, segment, directory, this@M3u8DownloadStrategy, errors, completed, downloadedBytes, sampleBytes, sampleTime, lastBytes, lastTime, startTime, channel ,semaphore ,client ,true,
                            )
                        }
                        1 -> launch {
                            downloadSegmentStep2(
                                fileSize ,entity, segment, directory, this@M3u8DownloadStrategy, errors, completed, downloadedBytes, sampleBytes, sampleTime, lastBytes, lastTime, startTime, channel ,semaphore ,client ,true,
                            )
                        }
                        else -> launch {
                            downloadSegmentStep3(
                                fileSize ,entity, segment, directory, this@M3u8DownloadStrategy, errors, completed, downloadedBytes, sampleBytes, sampleTime, lastBytes, lastTime, startTime, channel ,semaphore ,client ,true,
                            )
                        }
                    }
                }
            }

            // A single failed segment fails the whole task. Segments that succeeded stay on disk,
            // and a later run skips them because they exist and are non-empty.
            if (errors.isNotEmpty()){
                logInfo("下载任务中有一些分片下载时 失败。")
                throw Exception("部分 Segment 下载失败: ${errors.map { it.message }}")
            }
        }


        /** 下载单个 Segment 分片到 [file] */
        internal suspend fun downloadSegment(
            fileSize: Long,
            entity: DownloadTaskEntity,
            segment: Segment,
            strategy: M3u8DownloadStrategy,
            file: File,
            errors: MutableList<Exception>,
            completed: AtomicInteger,
            downloadedBytes: AtomicLong,
            sampleBytes: AtomicLong,
            sampleTime: AtomicLong,
            lastBytes: AtomicLong,
            lastTime: AtomicLong,
            startTime: AtomicLong,
            channel: ProducerScope<DownloadEvent>,
            semaphore: Semaphore,
            client: OkHttpClient,
            isDASH: Boolean
        ) {
            // Everything below runs while holding a permit, including the skip check, the write,
            // decryption, header stripping and the progress and speed reports.
            semaphore.withPermit {
                // A non-empty file left from an earlier run counts as completed without any
                // request. Its size is not added to downloadedBytes, so progress counts only the
                // bytes fetched in this run.
                if (file.exists() && file.length() > 0) {
                    completed.incrementAndGet()
                } else {
                    try {
                        val reqBuilder = Request.Builder().url(segment.url)
                        entity.headers.forEach { (k, v) -> reqBuilder.addHeader(k, v) }

                        // A byte-range segment requests only its slice. For example, offset 1000
                        // with length 500 gives bytes=1000-1499, because HTTP ranges are
                        // inclusive.
                        segment.byteRange?.let { range ->
                            reqBuilder.addHeader("Range", "bytes=${range.offset}-${range.offset + range.length - 1}")
                        }

                        // execute blocks the calling thread, and use closes the response even when
                        // a status check throws.
                        client.newCall(reqBuilder.build()).execute().use { response ->
                            if (!response.isSuccessful) {
                                // 处理 403 / 404 等特殊状态码
                                if (response.code == 403 || response.code == 401) {
                                    throw Exception("网络被中断或访问受限 代码: ${response.code}")
                                } else if (response.code == 404) {
                                    throw Exception("文件状态码非200 文件被丢失 404")
                                }
                                throw Exception("文件状态码非200 ${response.code}")
                            }

                            // 将下载流直接写入本地文件
                            file.outputStream().use { output ->
                                val input = checkNotNull(response.body).byteStream()
                                val buffer = ByteArray(64 * 1024) // 64KB 缓冲
                                var len: Int
                                while (input.read(buffer).also { len = it } != -1) {
                                    // Cancellation is checked on every 64 KB chunk, so a cancelled
                                    // download stops in the middle of a segment.
                                    currentCoroutineContext().ensureActive()
                                    output.write(buffer, 0, len)

                                    // 实时更新已下载字节数
                                    downloadedBytes.addAndGet(len.toLong())
                                }
                            }
                            // A segment is counted only after its body has been fully written; the
                            // decrypt and strip steps come after this count.
                            completed.incrementAndGet()
                        }

                        // Encrypted segments are stored decrypted, as the rewritten playlist
                        // carries no EXT-X-KEY.
                        if (segment.encryptionKey != null) file.writeBytes(segment.decrypt(file.readBytes()))

                        // This runs after decryption, so the signature checks look at the
                        // decrypted bytes.
                        strategy.stripImageHeader(file)
                    } catch (e: Exception) {
                        // Removing the partial file stops the exists-and-non-empty check above
                        // from treating it as finished when the task is retried.
                        file.delete()

                        synchronized(errors) {
                            errors.add(e)
                        }
                        strategy.logInfo("下载分片 ${segment.fileName} 时，失败。 ${e.message}。 预估大小 $fileSize。 ")
                    }
                }

                val now = System.currentTimeMillis()
                val done = downloadedBytes.get()
                // For example, 5,000,000 done of 20,000,000 gives 25 percent. The value is capped
                // at 99 even when done exceeds the estimate, and it reports 0 when fileSize is -1
                // or 0.
                channel.trySend(DownloadEvent.DownloadProgress(if (fileSize > 0) (done * 100 / fileSize).toInt().coerceAtMost(99) else 0, done, fileSize, 0L))

                // 每当有超过 1500 毫秒的变化时，计算并输出速度
                val tvp = 1500;
                val vTime = now - sampleTime.get()
                // sampleTime only decides whether a speed sample is taken; the speed itself uses
                // lastBytes and lastTime.
                if (vTime > tvp) {
                    val currentB = downloadedBytes.get()
                    val diffBytes = currentB - lastBytes.get() // 距离上次取样增加了多少 Bytes
                    val diffTimeMs = (now - lastTime.get()) // 经过多少毫秒

                    // For example, 3,000,000 bytes over 1500 ms gives 2,000,000 B/s. The
                    // diffTimeMs check prevents division by zero.
                    val speedBps = if (diffTimeMs > 0) (diffBytes * 1000 / diffTimeMs) else 0L
                    lastBytes.set(currentB)
                    lastTime.set(now)
                    sampleTime.set(now)

                    strategy.logInfo("当前下载速度: $speedBps B/s，已完成 ${completed.get()} 个分片")
                }
            }
        }

        /**
         * 收集下载完成的分片文件，交由后续的 FFmpeg 处理
         */
        private fun concatSegments(
            segmentSet: SegmentSet,
            directory: File
        ): ConcatResult {
            // The video part is built only from what exists on disk. Segments that are missing or
            // empty are left out of videoPath without an error, while the audio and subtitle
            // counts come from the playlists whatever was downloaded.
            val result = ConcatResult()
            val vFiles = ArrayList<File>()


            // 视频轨长度计算
            segmentSet.playlist.segments.forEach { seg ->
                val f = File(directory, seg.fileName)
                if (f.exists() && f.length() > 0) {
                    vFiles.add(f)
                    result.videoSegmentCount++
                }
            }

            // Paths are joined with |, giving for example a|b|c, and each path is first passed to
            // MediaEncoder.sanitizeForFFmpeg.
            result.videoPath = vFiles.joinToString("|") { MediaEncoder.sanitizeForFFmpeg(it.absolutePath) }

            val audioSegments = segmentSet.audioPlaylist?.segments.orEmpty()
            val subtitleSegments = segmentSet.subtitlePlaylist?.segments.orEmpty()

            subtitleSegments.firstOrNull()?.let { first ->
                val local = File(directory, first.fileName)
                // Only the first subtitle segment is considered; it falls back to the remote URL
                // when no local copy exists.
                result.subtitleUrl = if (local.exists()) local.absolutePath else first.url
            }

            result.audioSegmentCount = audioSegments.size
            result.subtitleSegmentCount = subtitleSegments.size
            return result
        }

    }


    /**
     * 根据 M3u8 内部的端点属性（ByteRange）或带宽，预估该 M3u8 的最终文件大小。
     * 返回 -1 代表未知
     */
    private fun estimateStaticSize(segmentSet: SegmentSet): Long {
        val playlist = segmentSet.playlist

        try {
            // Only the first segment decides whether byte ranges are used; any later segment
            // without a range adds 0.
            val hasByteRange = playlist.segments.firstOrNull()?.byteRange != null

            if (hasByteRange) {
                val videoSize = playlist.segments.sumOf { it.byteRange?.let { br -> br.length } ?: 0L }
                val audioSize = segmentSet.audioPlaylist?.segments?.sumOf { it.byteRange?.let { br -> br.length } ?: 0L } ?: 0L
                val subSize = segmentSet.subtitlePlaylist?.segments?.sumOf { it.byteRange?.let { br -> br.length } ?: 0L } ?: 0L

                val total = videoSize + audioSize + subSize
                // If the byte-range total is zero, the bandwidth estimate below is tried instead.
                if (total > 0) {
                    logInfo("-->通过 ByteRange 精确计算总大小：$total")
                    return total
                }
            }

            val bw = segmentSet.bandwidth
            if (bw > 0) {
                // The summed durations are divided by 1,000,000 to get seconds, and only the main
                // playlist counts. For example, a bandwidth of 800,000 over 60 s gives 60 *
                // 100,000 = 6,000,000 bytes.
                val durationSec = playlist.segments.sumOf { it.duration.toDouble() } / 1_000_000.0
                val estimatedVideoBytes = durationSec * (bw / 8)

                val final = estimatedVideoBytes.toLong()
                logInfo("-->通过 Bandwidth 估算文件大小：$final")

                if (final > 0) return final
            }
        } catch (e: Exception) {
            // A parsing exception falls through to -1 instead of failing the download.
            logError("Failed to statically estimate size: ${e.message}")
        }

        logInfo("-->无法静态预估大小，返回-1交由动态预估")
        return -1L
    }

    /**
     * 将 M3u8 的文本更新为真实的磁盘绝对路径序列
     */
    private fun rewriteM3u8Playlist(
        file: File,
        directory: File,
        segments: List<Segment>,
        initSegment: Segment? = null
    ) {
        // A missing file is left untouched.
        if (!file.exists()) return
        val lines = file.readLines()
        val sb = StringBuilder()
        var segIdx = 0

        // An explicit iterator lets the EXTINF branch consume the lines that follow it.
        val iter = lines.iterator()
        while (iter.hasNext()) {
            val line = iter.next().trim()
            when {
                // 去除所有的加密层
                line.startsWith("#EXT-X-KEY") -> continue

                line.startsWith("#EXT-X-MAP:") -> {
                    // With an init segment, the whole MAP line is replaced by one that holds only
                    // the local URI, so any other attributes of the original tag are lost.
                    if (initSegment != null) {
                        val localPath = File(directory, initSegment.fileName).absolutePath
                        sb.append("#EXT-X-MAP:URI=\"").append(localPath).appendLine("\"")
                    } else {
                        sb.appendLine(line)
                    }
                }

                line.startsWith("#EXTINF") -> {
                    sb.appendLine(line)
                    // 转写真实的地址
                    val nextLine = if (iter.hasNext()) iter.next().trim() else ""

                    var currentLine = nextLine
                    // Tag lines between EXTINF and its URI are copied as they are. The first
                    // non-tag line, which is the original URI, is consumed and never written.
                    while (currentLine.startsWith("#") && iter.hasNext()) {
                        sb.appendLine(currentLine)
                        currentLine = iter.next().trim()
                    }

                    // Segments are matched by position, so the Nth EXTINF receives segments[N-1];
                    // any EXTINF beyond the list gets no path line.
                    if (segIdx < segments.size) {
                        val localPath = File(directory, segments[segIdx].fileName).absolutePath
                        sb.appendLine(localPath)
                        segIdx++
                    }
                }

                line.startsWith("#") -> {
                    sb.appendLine(line)
                }

                line.isNotEmpty() -> {
                    // 防止漏写的 orphan URL 出现
                    continue
                }

                else -> {
                    // Blank lines are kept.
                    sb.appendLine(line)
                }
            }
        }

        // The playlist is overwritten in place.
        file.writeText(sb.toString())
    }


    /**
     * 检测分片是否被包装在图片（PNG/JPG/GIF）中，若是则剥离图片头部，保留真实的 TS/fMP4 数据。
     */
    private fun stripImageHeader(file: File) {
        // At least 8 bytes are needed for the box-type check below.
        if (!file.exists() || file.length() < 8) return
        val bytes = file.readBytes()

        val isGif = bytes[0].toInt() == 0x47 && bytes[1].toInt() == 0x49 && bytes[2].toInt() == 0x46 && bytes[3].toInt() == 0x38
        // 普通 TS 文件第一个字节必定是 0x47 ('G')
        if (bytes[0].toInt() == 0x47 && !isGif) return

        // 普通的 MP4 文件片段 (ISO BMFF) 前四个字节是 box size，第 5~8 字节是 box type。
        // 常见的 box type 有 ftyp, mdat, moof, styp
        if (bytes.size >= 8) {
            val typeStr = String(bytes, 4, 4, Charsets.US_ASCII)
            // Data that is already fMP4, with a known box type at bytes 4 to 7, is left unchanged.
            if (typeStr == "ftyp" || typeStr == "mdat" || typeStr == "moof" || typeStr == "styp") return
        }

        // 判断是否图像真头
        val isPng = bytes[0] == 0x89.toByte() && bytes[1].toInt() == 0x50 && bytes[2].toInt() == 0x4E && bytes[3].toInt() == 0x47
        val isJpg = bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()

        // If no image signature matches, the file stays as it is.
        if (isPng || isJpg || isGif) {
            logInfo("stripImageHeaderIfNeeded: Detected image container. PNG=$isPng, JPG=$isJpg, GIF=$isGif")

            // 针对 PNG: 找到 IEND (0x49454E44)，把其之前的内容全部切掉
            if (isPng) {
                var iendIndex = -1
                // The search stops at the first IEND marker found.
                for (i in 0 until bytes.size - 4) {
                    if (bytes[i] == 0x49.toByte() && bytes[i+1] == 0x45.toByte() && bytes[i+2] == 0x4E.toByte() && bytes[i+3] == 0x44.toByte()) {
                        iendIndex = i
                        break
                    }
                }
                if (iendIndex != -1) {
                    // 0x49454E44 + 4 bytes CRC = 8 bytes
                    val offset = iendIndex + 8
                    // If IEND ends the file, nothing would be left after stripping, so the TS and
                    // fMP4 searches below run instead.
                    if (offset < bytes.size) {
                        logInfo("stripImageHeaderIfNeeded: Found PNG IEND. Stripping $offset bytes.")
                        file.writeBytes(bytes.copyOfRange(offset, bytes.size))
                        return
                    }
                }
            }

            // 针对 TS: 寻找连续三次且间距为 188 的 0x47 同步字节
            val limit = bytes.size - 564
            for (offset in 0 until limit) {
                if (bytes[offset] == 0x47.toByte() && bytes[offset + 188] == 0x47.toByte() && bytes[offset + 376] == 0x47.toByte()) {
                    logInfo("stripImageHeaderIfNeeded: Matched TS sync at offset $offset. Stripping $offset bytes.")
                    file.writeBytes(bytes.copyOfRange(offset, bytes.size))
                    return
                }
            }

            // 没有找到 TS 同步点时，寻找 fMP4 的 box 类型标识
            for (offset in 0 until bytes.size - 8) {
                val t = String(bytes, offset, 4, Charsets.US_ASCII)
                val fmp4Offset = when (t) {
                    "moof" -> offset - 4
                    "mdat" -> offset - 4
                    "ftyp" -> offset - 4
                    else -> -1
                }
                // box size 位于类型之前 4 字节，偏移不能为负
                if (fmp4Offset >= 0) {
                    logInfo("stripImageHeaderIfNeeded: Matched fMP4 box at offset $fmp4Offset. Stripping $fmp4Offset bytes.")
                    file.writeBytes(bytes.copyOfRange(fmp4Offset, bytes.size))
                    return
                }
            }

            // The file stays unchanged in this case.
            logError("stripImageHeaderIfNeeded: Image container signature found but failed to locate video payload!")
        }
    }

    internal fun logInfo(message: String) {
        AppComponents.get().services.logger.info("M3u8DownloadStrategy", message)
    }

    private fun logError(message: String) {
        AppComponents.get().services.logger.error("M3u8DownloadStrategy", message)
    }
}
