package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The repository's calls against the API stand-in (stubs/api-server), its sources built as
 * NetworkModule builds them (NetworkModule waits on its interceptor's screens).
 */
@RunWith(RobolectricTestRunner::class)
class LatestAnimeRepositoryTest {
    companion object {
        private lateinit var server: Process

        @BeforeClass @JvmStatic
        fun startStandIn() {
            val port = ServerSocket(0).use { it.localPort }
            server = ProcessBuilder("java", "stubs/api-server/ApiServer.java", "$port")
                .directory(File(".")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            val base = "http://127.0.0.1:$port/"
            mapOf("baseUrl" to base, "githubUrl" to "${base}github/", "anilistUrl" to "${base}meta", "fillerUrl" to "${base}filler/")
                .forEach { (key, url) -> System.setProperty("akiyama.$key", url) }
            val deadline = System.currentTimeMillis() + 60_000
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(server.isAlive && System.currentTimeMillis() < deadline) { "API stand-in did not start" }
                Thread.sleep(200)
            }
        }

        @AfterClass @JvmStatic
        fun stopStandIn() = server.destroy()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun <T> source(baseUrl: String, type: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(type)

    private val network = source(ApiConfig.getBaseUrl(), NetworkDataSource::class.java)
    private val animeRepository = AnimeRepository(network)
    private val repository by lazy {
        LatestAnimeRepository(network, source(ApiConfig.getMangaEng3Url(), MangaEng3DataSource::class.java), animeRepository, app)
    }

    private fun spanish() {
        Prefs.init(app)
        Prefs.language = AppLanguage.SPANISH
    }

    @Test
    fun homeRowsListTheStandInAnime() = runBlocking {
        spanish()
        assertEquals(listOf("Sky Garden", "Sky Garden Season 2", "Iron Tea"), repository.getLatestAnimes(true).map { it.title })
        assertEquals(listOf("sky-garden-ep-3", "sky-garden-2-ep-2", "iron-tea-ep-1"), repository.getLatestEpisodes(true).map { it.id })
    }

    @Test
    fun searchFindsByTitleOrNothing() = runBlocking {
        spanish()
        assertEquals(listOf("iron-tea"), repository.searchAnime("iron", true).map { it.id })
        assertEquals(emptyList<Any>(), repository.searchAnime("no such title", true))
    }

    @Test
    fun detailReadsTheEpisodesOfAnId() = runBlocking {
        spanish()
        val detail = animeRepository.getAnimeInfo(Anime(id = "sky-garden", title = ""))
        assertEquals("Sky Garden", detail.title)
        assertEquals(listOf("sky-garden-ep-1", "sky-garden-ep-2", "sky-garden-ep-3"), detail.episodes?.map { it.id })
    }

    @Test
    fun episodeServersGiveTheVideoAndItsSubtitle() = runBlocking {
        val watch = network.getWatchEs2("sky-garden", "2").body()
        assertEquals("sky-garden-ep-2", watch?.sources?.single()?.serverCode)
        assertTrue(watch!!.sources!!.single().url.endsWith("/media/video.mp4"))
        assertTrue(watch.sources!!.single().subtitles!!.single().url.endsWith("/media/subtitle.vtt"))
    }

    @Test
    fun mangaHomeLeadsToChapterPages() = runBlocking {
        spanish()
        val hot = repository.getHotMangaEng3(true).first { it.title == "Paper Moon" }
        val chapters = repository.fetchMangaInfoEng3(hot.id)?.episodes.orEmpty()
        assertEquals(listOf("1", "2"), chapters.map { it.episode })
        assertEquals(3, repository.getMangaPagesEng3(chapters.first().id).size)
    }
}
