/*
 * Fans an HLS download out into concurrent IO coroutines, one per segment file across the video,
 * audio and subtitle tracks. Every job hands the same shared state to downloadSegment: the error
 * list, the retry, byte and timing counters, the progress channel and the semaphore. Progress and
 * failures from all tracks therefore build up in one place. run only launches jobs in the given
 * scope and does not wait for them, so the caller must rely on that scope to join them before
 * reading the totals.
 */
package app.hls

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient

/**
 * videoFile, audioFile and subtitleFile are used as parent directories, and each segment's
 * fileName is resolved inside the directory for its own track.
 */
class LaunchSegmentJobs(
    private val segmentSet: M3u8Parser.SegmentSet,
    private val videoSegments: List<Segment>,
    private val audioSegments: List<Segment>,
    private val subtitleSegments: List<Segment>,
    private val videoFile: File,
    private val client: OkHttpClient,
    private val semaphore: Semaphore,
    private val errors: MutableList<Exception>,
    private val bytesDone: AtomicLong,
    private val retries: AtomicInteger,
    private val owner: M3u8DownloadStrategy,
    private val request: DownloadTaskEntity,
    private val progressChannel: ProducerScope<DownloadEvent>,
    private val startTime: AtomicLong,
    private val lastUpdate: AtomicLong,
    private val elapsed: AtomicLong,
    private val completed: AtomicLong,
    private val totalBytes: AtomicLong,
    private val keepTemp: Boolean,
    private val timeoutMillis: Long,
    private val audioFile: File,
    private val subtitleFile: File
) {

    /**
     * Launches one IO job per initialization segment and per media segment;
     * each segment is written into the directory of its own track.
     */
    suspend fun run(scope: CoroutineScope) {
        // The video initialization segment is optional; when it is null, no job is launched for
        // it. Launch order does not fix finish order, since every job runs concurrently on
        // Dispatchers.IO.
        segmentSet.videoPlaylist.initializationSegment?.let { initSegment : Segment ->
            scope.launch(Dispatchers.IO) {
                val tmpFile = File(videoFile, initSegment.fileName)
                // Each job makes its own call to owner.DownloadChannelFlow(request, client), while
                // the counters, list, channel and semaphore passed alongside are the same
                // instances for all jobs.
                owner.DownloadChannelFlow(request, client).downloadSegment(
                    timeoutMillis,
                    request,
                    initSegment,
                    owner,
                    tmpFile,
                    errors,
                    retries,
                    bytesDone,
                    startTime,
                    lastUpdate,
                    elapsed,
                    completed,
                    totalBytes,
                    progressChannel,
                    semaphore,
                    client,
                    keepTemp
                )
            }
        }

        // Both the audio playlist and its initialization segment may be null; if either is null,
        // this launch is skipped.
        segmentSet.audioPlaylist?.initializationSegment?.let { initSegment ->
            scope.launch(Dispatchers.IO) {
                val tmpFile = File(audioFile, initSegment.fileName)
                owner.DownloadChannelFlow(request, client).downloadSegment(
                    timeoutMillis,
                    request,
                    initSegment,
                    owner,
                    tmpFile,
                    errors,
                    retries,
                    bytesDone,
                    startTime,
                    lastUpdate,
                    elapsed,
                    completed,
                    totalBytes,
                    progressChannel,
                    semaphore,
                    client,
                    keepTemp
                )
            }
        }

        // Each media segment gets its own coroutine, so 3 video and 2 audio segments plus both
        // initialization segments start 7 jobs at once, and the shared semaphore is handed to each
        // of them.
        videoSegments.forEach { segment ->
            scope.launch(Dispatchers.IO) {
                val tmpFile = File(videoFile, segment.fileName)
                owner.DownloadChannelFlow(request, client).downloadSegment(
                    timeoutMillis,
                    request,
                    segment,
                    owner,
                    tmpFile,
                    errors,
                    retries,
                    bytesDone,
                    startTime,
                    lastUpdate,
                    elapsed,
                    completed,
                    totalBytes,
                    progressChannel,
                    semaphore,
                    client,
                    keepTemp
                )
            }
        }

        // An empty list launches nothing here, and audio segments go under audioFile rather than
        // videoFile.
        audioSegments.forEach { segment ->
            scope.launch(Dispatchers.IO) {
                val tmpFile = File(audioFile, segment.fileName)
                owner.DownloadChannelFlow(request, client).downloadSegment(
                    timeoutMillis,
                    request,
                    segment,
                    owner,
                    tmpFile,
                    errors,
                    retries,
                    bytesDone,
                    startTime,
                    lastUpdate,
                    elapsed,
                    completed,
                    totalBytes,
                    progressChannel,
                    semaphore,
                    client,
                    keepTemp
                )
            }
        }

        // Subtitle segments are resolved under subtitleFile; only media segments are launched for
        // this track, with no initialization-segment job.
        subtitleSegments.forEach { segment ->
            scope.launch(Dispatchers.IO) {
                val tmpFile = File(subtitleFile, segment.fileName)
                owner.DownloadChannelFlow(request, client).downloadSegment(
                    timeoutMillis,
                    request,
                    segment,
                    owner,
                    tmpFile,
                    errors,
                    retries,
                    bytesDone,
                    startTime,
                    lastUpdate,
                    elapsed,
                    completed,
                    totalBytes,
                    progressChannel,
                    semaphore,
                    client,
                    keepTemp
                )
            }
        }
    }
}
