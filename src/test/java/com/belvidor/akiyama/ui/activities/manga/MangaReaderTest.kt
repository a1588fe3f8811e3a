/*
 * Checks the manga reader against the API server under AppHost. Chapters are handed over through
 * EpisodeHolder.episodes plus an index extra, and the reader fetches three page URLs for chapter
 * 1. The page position is the first visible item of the list's LinearLayoutManager. After pause
 * and stop, home's continue-reading row must offer that page again through the
 * CONTINUE_READING_PAGE extra. A chapter scrolled to its last page must instead land in the view
 * model's bookmarks and leave no saved progress.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.ReadProgressManager
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manga reader online: pages from the API stand-in, the page position kept for home's continue-reading row. */
@RunWith(RobolectricTestRunner::class)
class MangaReaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two chapters whose ids are URLs under AppHost.baseUrl; only chapter 1, at index 0, is
     * opened.
     */
    private val chapters = (1..2).map { Episode(id = "${AppHost.baseUrl}manga/paper-moon/$it", title = "Chapter $it", episode = "$it") }

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /**
     * The page in view is the first visible item position, and -1 when no item is visible.
     */
    private fun page(reader: MangaReaderActivity) =
        (reader.binding.pageList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /** The next activity of [cls] that the program started, skipping others. */
    private fun started(cls: Class<*>): Intent {
        while (true) {
            val next = AppHost.nextStarted()!!
            if (next.component?.className == cls.name) return next
        }
    }

    /** The reader on chapter 1 of the stand-in's "paper-moon", opened as DetailActivity.openEpisode opens it. */
    private fun openFirstChapter(): org.robolectric.android.controller.ActivityController<MangaReaderActivity> {
        // Set before the intent, because the reader takes its chapter list from this shared holder
        // and the extra only gives the index.
        EpisodeHolder.episodes = chapters
        val opened = Intent(app, MangaReaderActivity::class.java)
            .putExtra("anime-parcelable", Anime(id = "paper-moon", title = "Paper Moon", type = "Manga"))
            .putExtra("episode-index-parcelable", 0)
        val controller = Robolectric.buildActivity(MangaReaderActivity::class.java, opened).setup()
        // Waits for all three pages, so callers start from a loaded reader.
        assertTrue(AppHost.waitFor { controller.get().pageAdapter.pages.size == 3 })
        return controller
    }

    @Test
    fun aChapterOpensWithItsPagesFromTheApiAndItsPageIsOfferedAgainOnHome() {
        // Continue reading exists only for this language.
        Prefs.language = AppLanguage.ENGLISH_V3
        val controller = openFirstChapter()
        val reader = controller.get()
        assertEquals((1..3).map { "${AppHost.baseUrl}media/page$it.png" }, reader.pageAdapter.pages)

        (reader.binding.pageList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, 0)
        // Index 1 is the second page, the value home must later offer.
        assertTrue(AppHost.waitFor { page(reader) == 1 })
        // The saved page is looked for only after these lifecycle steps.
        controller.pause().stop()

        // A later start: the chapter list is gone from memory, home offers the saved page.
        EpisodeHolder.episodes = emptyList()
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        // single() holds because on launch the nav host contains only the home fragment.
        val home = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as HomeFragment
        val row = home.binding!!.continueReadingList
        assertTrue(AppHost.waitFor { row.childCount == 1 })
        row.getChildAt(0).performClick()
        val again = started(MangaReaderActivity::class.java)
        // The -1 default makes a missing extra fail instead of matching page 0.
        assertEquals(1, again.getIntExtra("CONTINUE_READING_PAGE", -1))
        val resumed = AppHost.launch(again) as MangaReaderActivity
        // With EpisodeHolder emptied, the resumed reader must still rebuild a list that has
        // chapter 1 at currentIndex.
        assertEquals(chapters[0].id, resumed.episodes[resumed.currentIndex].id)
        assertTrue(AppHost.waitFor { resumed.pageAdapter.pages.size == 3 && page(resumed) == 1 })
    }

    @Test
    fun aChapterReadToItsEndIsMarkedReadAndNoLongerOfferedToContinue() {
        val controller = openFirstChapter()
        // Index 2 is the last of the three pages, and reaching it must mark chapter 1 as read.
        controller.get().binding.pageList.smoothScrollToPosition(2)
        assertTrue(AppHost.waitFor { controller.get().viewModel.bookmarks.value == setOf("1") })
        controller.pause().stop()
        // A chapter read to its end leaves no continue-reading entry.
        assertEquals(emptyList<Any>(), ReadProgressManager.getProgressList(app))
        // Opened again, the reader knows the chapter as read.
        val again = openFirstChapter().get()
        // The bookmark outlives the first reader, so a fresh reader must load it as well.
        assertTrue(AppHost.waitFor { again.viewModel.bookmarks.value == setOf("1") })
    }
}
