/*
 * Runs AnimeDownloadService against an in-process HTTP server that serves byte arrays from a map.
 * The sources are a plain MP4, an 11 MiB file fetched in ranges, an HLS playlist whose second
 * segment is AES-128 encrypted, two broken sources, and a response that stalls halfway. Each
 * download is started through the service's launcher, and Robolectric then runs the queued service
 * intent. Results are read by polling the downloads DAO until a row reaches 100 percent with a
 * file path. The pause test coordinates with the server thread through two latches and a counter
 * of completed GETs.
 */
package com.belvidor.akiyama.ui.services

import app.download.core.DownloadManager
import com.belvidor.akiyama.AkiyamaApplication
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.downloads.episodes.ToggleEpisodeDownloadAction
import com.sun.net.httpserver.HttpServer
import downloader.DownloaderManager
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Episodes handed to AnimeDownloadService as the detail screen hands them, downloaded by the engine
 * that AkiyamaApplication starts, from a local server; the downloads table is kept by the listener
 * the application installs.
 */
@RunWith(RobolectricTestRunner::class)
class AnimeDownloadServiceTest {
    private val app = RuntimeEnvironment.getApplication() as AkiyamaApplication
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    private val video = File("stubs/api-server/media/video.mp4").readBytes()
    /**
     * Sixteen bytes, the AES-128 key size, computed from the index so the key is the same on every
     * run.
     */
    private val key = ByteArray(16) { (it * 7 + 3).toByte() }
    private val files = HashMap<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port, which base reads back after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Released by the pause test to let the stalled /slow.mp4 response finish.
     */
    private val stalled = CountDownLatch(1)
    /**
     * Counted down by the server once the first half of /slow.mp4 is flushed, so the test knows
     * the transfer is mid-way.
     */
    private val stalledRequest = CountDownLatch(1)
    /**
     * Counts /slow.mp4 GET responses the server has finished and closed.
     */
    private val slowServed = AtomicInteger()
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun serve() {
        // The engine is one per process, as on a device, but Robolectric makes a new application
        // for each test: only the listener of this test's application (added last) stays.
        val listeners = DownloadManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(DownloaderManager.instance!!.engine) as MutableList<*>
        while (listeners.size > 1) listeners.removeAt(0)
        // Second segment: AES-128 under the key, IV = its media sequence number (1).
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The IV is 16 zero bytes with the last set to 1. That is the media sequence number 1 as a
        // big-endian 128-bit value, which HLS uses when the key tag gives no IV.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16).also { it[15] = 1 }))
        val half = video.size / 2
        files["/ep1.mp4"] = video
        // Over 10 MiB: the engine fetches it in byte ranges over several connections.
        files["/big.mp4"] = ByteArray(11 shl 20) { (it xor (it shr 9)).toByte() }
        // The key tag comes after seg0, so seg0 stays plain and only seg1, media sequence 1, is
        // decrypted.
        files["/hls/index.m3u8"] = listOf("#EXTM3U", "#EXT-X-TARGETDURATION:1", "#EXT-X-MEDIA-SEQUENCE:0",
            "#EXTINF:1.0,", "seg0.ts", "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"", "#EXTINF:1.0,", "seg1.ts", "#EXT-X-ENDLIST")
            .joinToString("\n").toByteArray()
        files["/hls/key.bin"] = key
        files["/hls/seg0.ts"] = video.copyOfRange(0, half)
        files["/hls/seg1.ts"] = cipher.doFinal(video.copyOfRange(half, video.size))
        // The /bad playlist is the same text but has no seg1.ts entry in the map, so fetching its
        // second segment gets a 404.
        files["/bad/index.m3u8"] = files.getValue("/hls/index.m3u8")
        files["/bad/key.bin"] = key
        files["/bad/seg0.ts"] = files.getValue("/hls/seg0.ts")
        files["/slow.mp4"] = video
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            // A header such as bytes=0-99 becomes the list [0, 99], both ends inclusive.
            val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')?.map { it.toInt() }
            exchange.responseHeaders.add("Accept-Ranges", "bytes")
            if (body == null) exchange.sendResponseHeaders(404, -1)
            else if (exchange.requestMethod == "HEAD") {
                exchange.responseHeaders.add("Content-Length", "${body.size}")
                exchange.sendResponseHeaders(200, -1)
            } else if (range != null) {
                // The range is inclusive: bytes=0-99 sends 100 bytes with status 206.
                exchange.sendResponseHeaders(206, range[1] - range[0] + 1L)
                exchange.responseBody.write(body, range[0], range[1] - range[0] + 1)
            } else exchange.sendResponseHeaders(200, body.size.toLong()).also {
                // The first GET of /slow.mp4 stalls after half the file until the test lets it go on.
                if (exchange.requestURI.path == "/slow.mp4" && stalled.count > 0) {
                    exchange.responseBody.write(body, 0, body.size / 2)
                    exchange.responseBody.flush()
                    stalledRequest.countDown()
                    stalled.await(30, TimeUnit.SECONDS)
                    exchange.responseBody.write(body, body.size / 2, body.size - body.size / 2)
                } else exchange.responseBody.write(body)
            }
            exchange.close()
            // Counted after close, so the counter rises only once a whole body has been sent.
            if (exchange.requestURI.path == "/slow.mp4" && exchange.requestMethod == "GET") slowServed.incrementAndGet()
        }
        // A cached pool lets the stalled request hold one thread while other requests are still
        // served.
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /** Hands one episode to the service as the detail screen does and runs the service it starts. */
    private fun download(url: String, episodeId: String): AnimeDownloadService {
        // The episode number is the text after the last '-', so sky-ep-6 gives 6.
        AnimeDownloadService.DownloadLauncher.startDownload(app, url = url, fileName = "$episodeId.mp4", animeId = "sky",
            animeTitle = "Sky Garden", episodeId = episodeId, episodeNumber = episodeId.substringAfterLast('-'), episodeTitle = null)
        val intent = shadowOf(app).nextStartedService
        // The launcher only queues an intent. Building the service from it and calling
        // startCommand runs the start as the system would.
        return Robolectric.buildService(AnimeDownloadService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Pauses or resumes a row as the downloads screen's toggle does. */
    private fun toggle(episodeId: String, resume: Boolean) {
        // The toggle needs a real activity to start the service from, and the intent it queues is
        // then run like the one in download.
        val screen = Robolectric.buildActivity(DownloadedEpisodesActivity::class.java).setup().get()
        ToggleEpisodeDownloadAction(screen).invoke(row(episodeId)!!, resume)
        Robolectric.buildService(AnimeDownloadService::class.java, shadowOf(screen).nextStartedService).create().startCommand(0, 2)
    }

    private fun row(episodeId: String): DownloadedEpisodeEntity? = runBlocking { app.downloadsDao.getDownloadById(episodeId) }

    private fun finished(episodeId: String): DownloadedEpisodeEntity {
        // A row counts as done only with progress 100 and a non-empty file path.
        assertTrue(AppHost.waitFor { row(episodeId)?.let { it.progress == 100 && it.videoUrl.isNotEmpty() } == true })
        return row(episodeId)!!
    }

    @Test
    fun mp4AndEncryptedHlsEpisodesAreDownloadedIntoFilesAndRecorded() {
        download("$base/ep1.mp4", "sky-ep-1")
        download("$base/hls/index.m3u8", "sky-ep-2")
        download("$base/big.mp4", "sky-ep-6")
        // The file bytes and both byte counters must match the source. For HLS that is the
        // decrypted, joined segments, which equal the original video.
        for ((episode, content) in listOf("sky-ep-1" to video, "sky-ep-2" to video, "sky-ep-6" to files.getValue("/big.mp4"))) {
            val done = finished(episode)
            assertArrayEquals(content, File(done.videoUrl).readBytes())
            assertEquals(content.size.toLong(), done.downloadedBytes)
            assertEquals(content.size.toLong(), done.totalBytes)
            assertFalse(done.isPaused)
            assertEquals("Sky Garden", done.animeTitle)
        }
    }

    @Test
    fun aDownloadTheServerFailsIsRecordedPausedAndTheServiceStops() {
        // One source is a plain 404, and the other is a playlist whose encrypted segment is
        // missing. Both services must stop themselves.
        val services = listOf(download("$base/missing.mp4", "sky-ep-3"), download("$base/bad/index.m3u8", "sky-ep-4"))
        assertTrue(AppHost.waitFor { services.all { shadowOf(it).isStoppedBySelf } })
        for (episode in listOf("sky-ep-3", "sky-ep-4")) {
            assertTrue(AppHost.waitFor { row(episode)?.isPaused == true })
            // Failed rows keep an empty file path and are marked paused rather than removed.
            assertEquals("", row(episode)!!.videoUrl)
        }
    }

    @Test
    fun aPausedDownloadStaysUnfinishedUntilResumedThenCompletes() {
        val service = download("$base/slow.mp4", "sky-ep-5")
        // The download is paused only after the server has flushed half the file, so the transfer
        // is really in progress.
        assertTrue(stalledRequest.await(30, TimeUnit.SECONDS))
        toggle("sky-ep-5", resume = false)
        assertTrue(AppHost.waitFor { shadowOf(service).isStoppedBySelf && row("sky-ep-5")!!.isPaused })
        // The paused transfer may go on at the socket, but its data must not finish the download.
        stalled.countDown()
        // The stalled GET is completed first. The following two-second wait gives its data time to
        // reach the paused download before the row is checked.
        assertTrue(AppHost.waitFor { slowServed.get() == 1 })
        AppHost.waitFor(2_000) { false }
        assertTrue(row("sky-ep-5")!!.isPaused)
        assertEquals("", row("sky-ep-5")!!.videoUrl)

        toggle("sky-ep-5", resume = true)
        assertArrayEquals(video, File(finished("sky-ep-5").videoUrl).readBytes())
        // Two GETs were served: the stalled one and a full one after resuming, so the finished
        // file came from a second request.
        assertEquals(2, slowServed.get())
    }
}
