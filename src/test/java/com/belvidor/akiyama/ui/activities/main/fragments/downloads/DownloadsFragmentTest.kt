package com.belvidor.akiyama.ui.activities.main.fragments.downloads

import android.content.Intent
import android.widget.TextView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The downloads tab: a finished chapter download listed, read offline and deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    /** The next activity of [cls] that the program started, skipping others. */
    private fun started(cls: Class<*>): Intent {
        while (true) {
            val next = AppHost.nextStarted()!!
            if (next.component?.className == cls.name) return next
        }
    }

    @Test
    fun aFinishedChapterIsListedReadOfflineAndDeleted() {
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.bottomNavigation.selectedItemId = R.id.downloadsFragment
        lateinit var tab: DownloadsFragment
        assertTrue(AppHost.waitFor {
            (main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.singleOrNull() as? DownloadsFragment)
                ?.also { tab = it }?.binding != null
        })
        val list = tab.binding!!.recyclerView
        tab.binding!!.filterGroup.check(R.id.btn_filter_manga)
        // Nothing downloaded yet: the list is empty.
        AppHost.waitFor(2_000) { false }
        assertEquals(0, list.adapter!!.itemCount)

        // A chapter as the engine leaves it when done: its pages in the app's downloads folder and its row.
        val folder = File(app.getExternalFilesDir(null), "downloads/Paper Moon (Manga)/Chapter 1").apply { mkdirs() }
        val pages = (2 downTo 1).map { File(folder, "page$it.png").apply { writeBytes(File("stubs/api-server/media/page$it.png").readBytes()) } }
        val dao = EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java).database().downloadsDao()
        val chapter = DownloadedEpisodeEntity(
            episodeId = "${AppHost.baseUrl}manga/paper-moon/1", animeId = "paper-moon", animeTitle = "Paper Moon",
            episodeNumber = "1", episodeTitle = "Chapter 1", image = null, videoUrl = folder.absolutePath,
            sourceUrl = "${AppHost.baseUrl}manga/paper-moon/1", progress = 100, downloadedBytes = pages.sumOf { it.length() }, totalBytes = 2, isManga = true
        )
        runBlocking { dao.insert(chapter) }
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        assertEquals("Paper Moon", list.getChildAt(0).findViewById<TextView>(R.id.tvAnimeTitle).text.toString())

        list.getChildAt(0).performClick()
        val episodes = AppHost.launch(started(DownloadedEpisodesActivity::class.java)) as DownloadedEpisodesActivity
        val rows = episodes.binding.listView
        assertTrue(AppHost.waitFor { rows.childCount == 1 })
        rows.getChildAt(0).performClick()
        val reader = AppHost.launch(started(MangaReaderActivity::class.java)) as MangaReaderActivity
        assertTrue(AppHost.waitFor { reader.pageAdapter.pages.isNotEmpty() })
        assertEquals(pages.reversed().map { it.absolutePath }, reader.pageAdapter.pages)
        assertEquals("Chapter 1", reader.binding.titleText.text.toString())

        rows.getChildAt(0).findViewById<android.view.View>(R.id.container_texts).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnOk).performClick()
        assertTrue(AppHost.waitFor { runBlocking { dao.getDownloadById(chapter.episodeId) } == null })
        assertFalse(folder.exists())
        assertTrue(AppHost.waitFor { rows.childCount == 0 })
    }
}
