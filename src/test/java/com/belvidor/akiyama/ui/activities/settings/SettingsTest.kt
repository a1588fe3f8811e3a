/*
 * Exercises the settings screens through their real views. One test flips the skip-filler switch
 * and reads the continue button on a newly launched detail screen. Another changes the subtitle
 * style and relaunches the screen to see it kept. A third writes favourites and watch progress
 * through the backup dialog into a registered content stream, wipes both stores, and reads them
 * back through the restore button. Document picking is answered by hand with receiveResult, so
 * backup and restore run against in-memory streams.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.detail.DetailViewModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings screens: a switch changes what the detail screen does, the subtitle style is saved,
 * and favourites and progress go to a document and come back from it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    private fun settings() = AppHost.launch(Intent(app, SettingsActivity::class.java)) as SettingsActivity

    /** The episode the detail screen of Sky Garden (filler: episode 2) offers to continue with. */
    private fun continueWith(): String {
        // The detail screen reads its anime from this parcelable extra. The id matches the one
        // used for watched episodes and progress in the tests.
        val intent = Intent(app, DetailActivity::class.java).putExtra("anime-parcelable", Anime("sky-garden", "Sky Garden"))
        val detail = AppHost.launch(intent) as DetailActivity
        // Filler episodes arrive through this LiveData, and the button's text is only read once it
        // has a value.
        val fillers = ViewModelProvider(detail)[DetailViewModel::class.java].fillerEpisodes
        val button = detail.findViewById<TextView>(R.id.materialButton)
        // Formatting the string with an empty argument gives its fixed prefix, so what remains
        // after removing it is the episode number.
        val prefix = detail.getString(R.string.continue_watching, "")
        assertTrue(AppHost.waitFor { fillers.value != null && button.text.startsWith(prefix) })
        // Extra time after the condition first holds, so the label is read after any later update
        // rather than before it.
        AppHost.waitFor(1_000) { false }
        return button.text.removePrefix(prefix).toString()
    }

    @Test
    fun skipFillerDecidesWhichEpisodeTheDetailScreenContinuesWith() {
        val settings = settings()
        // Episode 1 is watched and episode 2 is a filler. With skipping on, the screen offers 3;
        // after the switch is turned off it offers 2.
        settings.watchedRepository.markEpisodesAsWatched("sky-garden", listOf("1"))
        assertEquals("3", continueWith())
        val switch = settings.findViewById<CompoundButton>(R.id.swSkipFiller)
        // The switch starts checked, so one click turns skipping off.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertEquals("2", continueWith())
    }

    @Test
    fun aChangedSubtitleStyleIsSavedAndShownAgain() {
        val screen = AppHost.launch(Intent(app, SubtitleSettingsActivity::class.java)) as SubtitleSettingsActivity
        // Progress 60 on the seek bar is what leads to the stored font size 0.08 checked below.
        screen.binding.fontSizeSeekBar.progress = 60
        screen.binding.hexColorInput.setText("FF0000")
        // Clicking the card saves the style and finishes the screen. The colour is stored with a
        // leading '#', but the reopened input shows the six digits without it.
        screen.binding.subtitlesCard.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(0.08f, Prefs.getSubtitleFontSize(), 0.0001f)
        assertEquals("#FF0000", Prefs.getSubtitleFontColor())
        val again = AppHost.launch(Intent(app, SubtitleSettingsActivity::class.java)) as SubtitleSettingsActivity
        assertEquals("FF0000", again.binding.hexColorInput.text.toString())
    }

    /** Opens the backup dialog, picks [button] in it and answers the document picker with [document]. */
    private fun pick(settings: SettingsActivity, button: Int, document: Uri) {
        settings.findViewById<View>(R.id.btnBackup).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        // The picker request is taken from the shadow's queue and answered with RESULT_OK and the
        // chosen Uri, as a system picker would answer it.
        val request = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))
    }

    @Test
    fun favouritesAndProgressGoToADocumentAndComeBackIntoAnEmptyInstall() {
        val settings = settings()
        val repository = settings.favoritesRepository
        runBlocking { repository.saveFavoriteEntity(FavoritesEntity(id = "sky-garden", title = "Sky Garden", type = "TV")) }
        WatchProgressManager.saveProgress(app, "sky-garden", "Sky Garden", "Episode 1", "", 60_000, 120_000, "${AppHost.baseUrl}media/video.mp4")

        // No provider opens this Uri: the shadow content resolver maps it to whichever stream is
        // registered for it below.
        val document = Uri.parse("content://com.android.externalstorage.documents/document/backup.json")
        val written = ByteArrayOutputStream()
        // The backup is written into this in-memory buffer, whose bytes are later replayed as the
        // restore's input.
        shadowOf(app.contentResolver).registerOutputStream(document, written)
        pick(settings, R.id.btnBackup, document)
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.backup_done) })
        assertTrue(written.toString(Charsets.UTF_8).contains("Sky Garden"))

        runBlocking { repository.getAllFavorites().forEach { repository.deleteFavoriteEntity(it) } }
        // Clears the watch-progress preferences file directly, so the restore has to recreate the
        // entry from the document alone.
        app.getSharedPreferences("akiyama_watch_progress", 0).edit().clear().commit()
        assertTrue(runBlocking { repository.getAllFavorites() }.isEmpty() && WatchProgressManager.getProgressList(app, false).isEmpty())

        // The bytes just written become the input under the same Uri, so the restore reads exactly
        // what the backup produced.
        shadowOf(app.contentResolver).registerInputStream(document, ByteArrayInputStream(written.toByteArray()))
        pick(settings, R.id.btnRestore, document)
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.restore_done) })
        assertTrue(WatchProgressManager.getProgressList(app, false).isNotEmpty())
        assertEquals(listOf("Sky Garden"), runBlocking { repository.getAllFavorites() }.map { it.title })
        val progress = WatchProgressManager.getProgressList(app, false).single()
        // The single progress entry comes back with its title and the 60 000 ms position saved
        // before the backup.
        assertEquals("Sky Garden" to 60_000L, progress.animeTitle to progress.lastPosition)
    }
}
