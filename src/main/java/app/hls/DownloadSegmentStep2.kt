/*
 * Second of the three interchangeable segment entries. It wraps the strategy's inner
 * DownloadChannelFlow around this entity and client, then forwards the segment, its file in
 * directory and all shared counters, semaphore and channel to downloadSegment, which does the
 * actual request, write and progress reporting.
 */
package app.hls

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal suspend fun downloadSegmentStep2(
    fileSize: Long,
    entity: DownloadTaskEntity,
    segment: Segment,
    directory: File,
    strategy: M3u8DownloadStrategy,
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
    with(strategy.DownloadChannelFlow(entity,client)) {

        // The file name comes from the segment alone, so the same segment always maps to the same
        // path; downloadSegment relies on this to skip non-empty files from an earlier run.
        val file = File(directory, segment.fileName)
        downloadSegment(fileSize,entity,segment,strategy,file, errors,completed,downloadedBytes,sampleBytes,sampleTime,lastBytes,lastTime,startTime,channel,semaphore,client,isDASH)
    }
}
