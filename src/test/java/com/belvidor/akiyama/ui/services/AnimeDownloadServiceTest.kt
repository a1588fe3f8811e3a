package com.belvidor.akiyama.ui.services

import com.belvidor.akiyama.AkiyamaApplication
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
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
    private val video = File("stubs/api-server/media/video.mp4").readBytes()
    private val key = ByteArray(16) { (it * 7 + 3).toByte() }
    private val files = HashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun serve() {
        // Second segment: AES-128 under the key, IV = its media sequence number (1).
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16).also { it[15] = 1 }))
        val half = video.size / 2
        files["/ep1.mp4"] = video
        files["/hls/index.m3u8"] = listOf("#EXTM3U", "#EXT-X-TARGETDURATION:1", "#EXT-X-MEDIA-SEQUENCE:0",
            "#EXTINF:1.0,", "seg0.ts", "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"", "#EXTINF:1.0,", "seg1.ts", "#EXT-X-ENDLIST")
            .joinToString("\n").toByteArray()
        files["/hls/key.bin"] = key
        files["/hls/seg0.ts"] = video.copyOfRange(0, half)
        files["/hls/seg1.ts"] = cipher.doFinal(video.copyOfRange(half, video.size))
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            if (body == null) exchange.sendResponseHeaders(404, -1)
            else if (exchange.requestMethod == "HEAD") exchange.sendResponseHeaders(200, -1)
            else exchange.sendResponseHeaders(200, body.size.toLong()).also { exchange.responseBody.write(body) }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /** Hands one episode to the service as the detail screen does and runs the service it starts. */
    private fun download(url: String, episodeId: String) {
        AnimeDownloadService.DownloadLauncher.startDownload(app, url = url, fileName = "$episodeId.mp4", animeId = "sky",
            animeTitle = "Sky Garden", episodeId = episodeId, episodeNumber = episodeId.substringAfterLast('-'), episodeTitle = null)
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(AnimeDownloadService::class.java, intent).create().startCommand(0, 1)
    }

    private fun row(episodeId: String): DownloadedEpisodeEntity? = runBlocking { app.downloadsDao.getDownloadById(episodeId) }

    private fun finished(episodeId: String): DownloadedEpisodeEntity {
        assertTrue(AppHost.waitFor { row(episodeId)?.let { it.progress == 100 && it.videoUrl.isNotEmpty() } == true })
        return row(episodeId)!!
    }

    @Test
    fun anMp4AndAnEncryptedHlsEpisodeAreDownloadedIntoFilesAndRecorded() {
        download("$base/ep1.mp4", "sky-ep-1")
        download("$base/hls/index.m3u8", "sky-ep-2")
        for (episode in listOf("sky-ep-1", "sky-ep-2")) {
            val done = finished(episode)
            assertArrayEquals(video, File(done.videoUrl).readBytes())
            assertEquals(video.size.toLong(), done.downloadedBytes)
            assertEquals(video.size.toLong(), done.totalBytes)
            assertFalse(done.isPaused)
            assertEquals("Sky Garden", done.animeTitle)
        }
    }
}
