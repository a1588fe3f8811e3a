/*
 * Exercises the downloads tab by writing what a finished download leaves behind: files copied
 * under getExternalFilesDir/downloads, and a DownloadedEpisodeEntity inserted through the
 * Hilt-provided downloads DAO. The tab is selected through bottom navigation, then its title row
 * is tapped, and the episode list activity is built from the intent that tap started. Started
 * intents are consumed in order and those of other classes are thrown away, so each lookup must
 * follow the click it expects. Deletions are checked in the DAO first, then on disk, then in the
 * list.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.downloads

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The downloads tab: finished downloads (rows and files as the engine leaves them) listed, opened and deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao by lazy { EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java).database().downloadsDao() }

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /** The next activity of [cls] that the program started, skipping others. */
    private fun started(cls: Class<*>): Intent {
        while (true) {
            // The !! turns a null from nextStarted into a failure; any intent of another class is
            // consumed and skipped.
            val next = AppHost.nextStarted()!!
            if (next.component?.className == cls.name) return next
        }
    }

    /** The downloads tab of the main screen. */
    private fun downloadsTab(): DownloadsFragment {
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.bottomNavigation.selectedItemId = R.id.downloadsFragment
        var tab: DownloadsFragment? = null
        assertTrue(AppHost.waitFor {
            // The visible tab is the single child of the nav host's child fragment manager. During
            // the switch, as? gives null, so the poll retries until a DownloadsFragment with a
            // binding is there.
            tab = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.singleOrNull() as? DownloadsFragment
            tab?.binding != null
        })
        return tab!!
    }

    /** A download's folder in the app's downloads directory, with [files] copied from the stand-in's media. */
    private fun folder(path: String, vararg files: String) = File(app.getExternalFilesDir(null), "downloads/$path").apply {
        mkdirs()
        // Each named file is copied from the server's media directory into the folder, which is
        // created first.
        files.forEach { File(this, it).writeBytes(File("stubs/api-server/media/$it").readBytes()) }
    }

    private fun openTitle(tab: DownloadsFragment, title: String): DownloadedEpisodesActivity {
        val list = tab.binding!!.recyclerView
        // Exactly one title row is expected, because each test stores downloads for only one show.
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        assertEquals(title, list.getChildAt(0).findViewById<TextView>(R.id.tvAnimeTitle).text.toString())
        list.getChildAt(0).performClick()
        // Robolectric only records the start, so AppHost.launch creates the activity from the
        // recorded intent.
        return AppHost.launch(started(DownloadedEpisodesActivity::class.java)) as DownloadedEpisodesActivity
    }

    @Test
    fun aFinishedChapterIsListedReadOfflineAndDeleted() {
        val tab = downloadsTab()
        // Switches to the manga filter while the list is still empty, so the chapter inserted
        // below is shown under that filter.
        tab.binding!!.filterGroup.check(R.id.btn_filter_manga)
        // Nothing downloaded yet: the list stays empty.
        AppHost.waitFor(2_000) { false }
        assertEquals(0, tab.binding!!.recyclerView.adapter!!.itemCount)

        // The pages are written page2 first, which lets the assertion below show that the reader
        // sorts them.
        val pages = folder("Paper Moon (Manga)/Chapter 1", "page2.png", "page1.png")
        // progress 100 marks the row as finished, and videoUrl holds the chapter folder the reader
        // loads its pages from.
        val chapter = DownloadedEpisodeEntity(
            episodeId = "${AppHost.baseUrl}manga/paper-moon/1", animeId = "paper-moon", animeTitle = "Paper Moon",
            episodeNumber = "1", episodeTitle = "Chapter 1", image = null, videoUrl = pages.absolutePath,
            sourceUrl = "${AppHost.baseUrl}manga/paper-moon/1", progress = 100,
            downloadedBytes = pages.listFiles()!!.sumOf { it.length() }, totalBytes = 2, isManga = true
        )
        runBlocking { dao.insert(chapter) }
        val episodes = openTitle(tab, "Paper Moon")
        val rows = episodes.binding.rvDownloadedEpisodes
        assertTrue(AppHost.waitFor { rows.childCount == 1 })
        rows.getChildAt(0).performClick()
        val reader = AppHost.launch(started(MangaReaderActivity::class.java)) as MangaReaderActivity
        assertTrue(AppHost.waitFor { reader.pageAdapter.pages.isNotEmpty() })
        // Despite the write order, the reader must list page1 then page2, as absolute file paths.
        assertEquals(listOf("page1.png", "page2.png").map { File(pages, it).absolutePath }, reader.pageAdapter.pages)
        assertEquals("Chapter 1", reader.binding.titleText.text.toString())

        // A click on the text area, not the whole row, asks to delete, and the latest dialog's OK
        // button confirms it.
        rows.getChildAt(0).findViewById<View>(R.id.container_texts).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // Polls the DAO until the row is gone; only then is the folder checked.
        assertTrue(AppHost.waitFor { runBlocking { dao.getDownloadById(chapter.episodeId) } == null })
        assertFalse(pages.exists())
        assertTrue(AppHost.waitFor { rows.childCount == 0 })
    }

    @Test
    fun onlyAFinishedEpisodeOpensInThePlayerAndClearingTheTabDeletesItsFiles() {
        val video = File(folder("Sky Garden/Episode 1", "video.mp4"), "video.mp4")
        // Builds a row for episode n, with downloadedBytes scaled by progress using integer
        // division: 40 gives 40% of the video's length, rounded down.
        val episode = { n: Int, progress: Int, url: String ->
            DownloadedEpisodeEntity(
                episodeId = "sky-garden-ep-$n", animeId = "sky-garden", animeTitle = "Sky Garden", episodeNumber = "$n",
                episodeTitle = null, image = null, videoUrl = url, sourceUrl = "${AppHost.baseUrl}video/sky-garden/$n",
                progress = progress, downloadedBytes = video.length() * progress / 100, totalBytes = video.length()
            )
        }
        runBlocking {
            dao.insert(episode(1, 100, video.absolutePath))
            // An unfinished row with no file behind it: progress 40 and an empty videoUrl.
            dao.insert(episode(2, 40, ""))
        }
        val tab = downloadsTab()
        val episodes = openTitle(tab, "Sky Garden")
        val rows = episodes.binding.rvDownloadedEpisodes
        // Child 0 is episode 1 and child 1 is episode 2, as the clicks below assume.
        assertTrue(AppHost.waitFor { rows.childCount == 2 })
        // Episode 2 is still downloading: a tap on it opens nothing, so the next start is episode 1's.
        rows.getChildAt(1).performClick()
        rows.getChildAt(0).performClick()
        val player = started(PlayerActivity::class.java)
        assertEquals("sky-garden-ep-1", player.getStringExtra("EPISODE_ID"))
        assertEquals(video.absolutePath, player.getStringExtra("VIDEO_URL"))
        // It plays from the file.
        val exo = (AppHost.launch(player) as PlayerActivity).player!!
        // STATE_READY shows that the media loaded from the local path given in VIDEO_URL.
        assertTrue(AppHost.waitFor { exo.playbackState == Player.STATE_READY })

        // Clear opens an AlertDialog, and its positive button must remove every row of the show
        // and its folder.
        tab.binding!!.clearButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // first() takes one emission of the DAO's flow per poll, until that emission is empty.
        assertTrue(AppHost.waitFor { runBlocking { dao.getEpisodesForAnime("sky-garden").first() }.isEmpty() })
        assertFalse(File(app.getExternalFilesDir(null), "downloads/Sky Garden").exists())
        assertTrue(AppHost.waitFor { tab.binding!!.recyclerView.childCount == 0 })
    }

    @Test
    fun choosingAnotherDownloadsFolderOpensAFolderPicker() {
        downloadsTab().binding!!.folderButton.performClick()
        // The location dialog's second choice: another folder.
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The location dialog is a list, and clicking position 1 must make
        // ACTION_OPEN_DOCUMENT_TREE the very next start.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, AppHost.nextStarted()!!.action)
    }
}
