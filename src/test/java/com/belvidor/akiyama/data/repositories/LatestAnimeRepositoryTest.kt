/*
 * Runs the repositories and network source that the application's dependency graph provides
 * against the test API under AppHost, and checks the parsed results. The checks cover the home
 * rows, search, an anime's detail, tracker ids, an episode's servers and the manga chain from hot
 * list to chapter pages. Tests that go through a repository set Spanish in Prefs first. The
 * tracker-id and watch tests instead name the language or the endpoint in the call itself.
 */
package com.belvidor.akiyama.data.repositories

import app.di.ApplicationComponentImpl
import app.di.BaseAkiyamaApplication
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The repository, as the program's dependency graph builds it (NetworkModule's sources on
 * ApiConfig's URLs), against the API stand-in (stubs/api-server).
 */
@RunWith(RobolectricTestRunner::class)
class LatestAnimeRepositoryTest {
    /**
     * Robolectric's application for this test; the graph below is read from it, so it must be a
     * BaseAkiyamaApplication.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    /**
     * These are getters, not stored values, so each use asks the component's provider again rather
     * than keeping one instance per test.
     */
    private val graph get() = (app as BaseAkiyamaApplication).generatedComponent() as ApplicationComponentImpl
    private val network get() = graph.networkDataSourceProvider.get()
    private val repository get() = graph.latestAnimeRepositoryProvider.get()

    /**
     * Prefs.init comes before the assignment so that the language is written to preferences tied
     * to this application.
     */
    private fun spanish() {
        Prefs.init(app)
        Prefs.language = AppLanguage.SPANISH
    }

    @Test
    fun homeRowsListTheStandInAnime() = runBlocking {
        spanish()
        // Order matters: the anime titles and episode ids must come back in the order the API
        // lists them, not merely as sets.
        assertEquals(listOf("Sky Garden", "Sky Garden Season 2", "Iron Tea"), repository.getLatestAnimes(true).map { it.title })
        assertEquals(listOf("sky-garden-ep-3", "sky-garden-2-ep-2", "iron-tea-ep-1"), repository.getLatestEpisodes(true).map { it.id })
    }

    @Test
    fun searchFindsByTitleOrNothing() = runBlocking {
        spanish()
        assertEquals(listOf("iron-tea"), repository.searchAnime("iron", true).map { it.id })
        // A query with no match gives an empty list rather than null or an error.
        assertEquals(emptyList<Any>(), repository.searchAnime("no such title", true))
    }

    @Test
    fun detailReadsTheEpisodesOfAnId() = runBlocking {
        spanish()
        // Only the id is filled in; the title asserted below comes from the response, not from
        // this Anime.
        val detail = graph.animeRepositoryProvider.get().getAnimeInfo(Anime(id = "sky-garden", title = ""))
        assertEquals("Sky Garden", detail.title)
        assertEquals(listOf("sky-garden-ep-1", "sky-garden-ep-2", "sky-garden-ep-3"), detail.episodes?.map { it.id })
    }

    @Test
    fun aSlugsTrackerIdsAreLookedUpInTheLanguage() = runBlocking {
        // The pair of tracker ids depends on the slug and the language code passed here, so no
        // Prefs setup is needed.
        assertEquals(Pair("9001", "8001"), AnimeMasterFetcher.getIdsFromSlug("sky-garden", "es"))
    }

    @Test
    fun episodeServersGiveTheVideoAndItsSubtitle() = runBlocking {
        // Goes straight to the network data source for episode "2", with no repository in between.
        val watch = network.getWatchEs2("sky-garden", "2").body()
        assertEquals("sky-garden-ep-2", watch?.sources?.single()?.serverCode)
        assertTrue(watch!!.sources!!.single().url.endsWith("/media/video.mp4"))
        assertTrue(watch.sources!!.single().subtitles!!.single().url.endsWith("/media/subtitle.vtt"))
    }

    @Test
    fun mangaHomeLeadsToChapterPages() = runBlocking {
        spanish()
        // first throws if the hot list lacks "Paper Moon", so a missing title fails here rather
        // than at the asserts.
        val hot = repository.getHotMangaEng3(true).first { it.title == "Paper Moon" }
        // orEmpty turns a null info or null episode list into an empty list, so that case fails at
        // the next assert instead of with a null pointer.
        val chapters = repository.fetchMangaInfoEng3(hot.id)?.episodes.orEmpty()
        assertEquals(listOf("1", "2"), chapters.map { it.episode })
        // The first chapter's id is passed on for its pages; three pages are expected.
        assertEquals(3, repository.getMangaPagesEng3(chapters.first().id).size)
    }
}
