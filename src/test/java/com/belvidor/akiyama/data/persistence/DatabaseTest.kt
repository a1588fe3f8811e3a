/*
 * Checks the Room DAOs and HistoryRepository against a fresh in-memory Database built from the
 * Robolectric application and closed after each test. The cases cover favourites filtered by
 * language, with genres round-tripped, status updates and AniList rows removed. They also cover
 * history deduplicated by anime and per language, watched episodes deleted by the anime and
 * episode pair, and notifications kept once per episode and marked read per language.
 */
package com.belvidor.akiyama.data.persistence

import androidx.room.Room
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity
import com.belvidor.akiyama.data.repositories.HistoryRepository
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This is a field initializer, and JUnit makes a new test-class instance for each test, so
     * each test starts with an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, Database::class.java).build()

    @After
    fun close() = db.close()

    @Test
    fun favoritesAreReadBackPerLanguageWithStatusAndAniListRowsCleared() = runBlocking {
        val dao = db.favoritesDao()
        dao.insertFavorites(FavoritesEntity(id = "sky", title = "Sky", genres = listOf("Drama", "Fantasy"), language = "es"))
        dao.insertFavorites(FavoritesEntity(id = "tea", title = "Tea", language = "en", isAniList = true))
        val spanish = dao.getFavoritesByLanguage("es")
        assertEquals(listOf("sky"), spanish.map { it.id })
        assertEquals(listOf("Drama", "Fantasy"), spanish[0].genres)

        dao.updateStatus("sky", "COMPLETED")
        assertEquals("COMPLETED", dao.getFavoriteById("sky")?.status)
        // Only the row inserted with isAniList = true is removed, which leaves sky.
        dao.clearAniListFavoritesSafe()
        assertEquals(listOf("sky"), dao.getFavorites().map { it.id })
    }

    @Test
    fun aFavouriteWithoutGenresIsReadBackWithNone() = runBlocking {
        val dao = db.favoritesDao()
        dao.insertFavorites(FavoritesEntity(id = "moon", title = "Moon", genres = emptyList(), language = "es"))
        assertEquals(emptyList<String>(), dao.getFavoriteById("moon")?.genres)
    }

    @Test
    fun historyKeepsOneEntryPerAnimeAndLanguage() = runBlocking {
        // Prefs.language is set below, so Prefs is initialised with the test context first.
        Prefs.init(context)
        val history = HistoryRepository(db.historyDao())
        Prefs.language = AppLanguage.ENGLISH_V2
        history.recordVisit("/watch/sky-garden?ep=1", "Sky Garden", null, "1")
        // The first visit's path-style id and this plain id end up as one entry, and this later
        // visit's poster replaces the earlier null.
        history.recordVisit("sky-garden", "Sky Garden", "poster.png", "2")
        assertEquals(listOf("sky-garden" to "poster.png"), history.getHistory().map { it.id to it.poster })

        Prefs.language = AppLanguage.SPANISH
        // The entry is not returned after the language changes, so history is read per language.
        assertEquals(emptyList<Any>(), history.getHistory())
    }

    @Test
    fun watchedEpisodesAreListedPerAnimeAndUnmarkedByPair() = runBlocking {
        val dao = db.watchedEpisodeDao()
        dao.insertAllWatchedEpisodes(listOf(WatchedEpisodeEntity("sky", "sky-ep-1"), WatchedEpisodeEntity("sky", "sky-ep-2")))
        dao.insertWatchedEpisode(WatchedEpisodeEntity("tea", "sky-ep-1"))
        // Deletion matches the anime and episode pair, so tea's row with the same episode id
        // survives.
        dao.deleteWatchedEpisode("sky", "sky-ep-1")
        assertEquals(listOf("sky-ep-2"), dao.getWatchedEpisodesForAnime("sky"))
        assertEquals(listOf("sky-ep-1"), dao.getWatchedEpisodesForAnime("tea"))
    }

    @Test
    fun notificationsAreKeptOncePerEpisodeAndReadPerLanguage() = runBlocking {
        val dao = db.notificationDao()
        fun episode3(title: String, language: String) =
            NotificationEntity(animeId = "sky", animeTitle = title, animeImage = "", episodeNumber = "3",
                type = NotificationEntity.TYPE_NEW_EPISODE, language = language)
        dao.insert(episode3("Sky Garden", "es"))
        // This has the same anime, episode and language as the first insert, so no second row
        // appears, and the asserted title shows that the first row is kept.
        dao.insert(episode3("Sky Garden again", "es"))
        dao.insert(episode3("Sky Garden", "en"))
        // Only the es rows are marked, so the en row stays unread.
        dao.markAllAsRead("es")
        assertEquals(listOf("Sky Garden" to true), dao.getAllSuspend("es").map { it.animeTitle to it.isRead })
        assertEquals(listOf(false), dao.getAllSuspend("en").map { it.isRead })
    }
}
