/*
 * Drives the plugins screen through one text field and one action button. A blank entry is refused
 * with a toast. A padded key is trimmed, saved and locks the field, and a second press clears the
 * key and unlocks it. AppHost is started before each test and closed after it.
 */
package com.belvidor.akiyama.ui.activities.plugins

import android.content.Intent
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The plugins screen stores the transcription key typed into it and removes it again. */
@RunWith(RobolectricTestRunner::class)
class PluginsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    @Test
    fun theKeyIsStoredThenRemovedAndABlankOneIsRefused() {
        val screen = AppHost.launch(Intent(app, PluginsActivity::class.java)) as PluginsActivity
        val field = screen.binding.etDeepgram
        // Three spaces count as blank, so the click must show the empty-key toast and leave the
        // plugin uninstalled.
        field.setText("   ")
        screen.binding.ibAction.performClick()
        assertEquals(screen.getString(R.string.api_key_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(Prefs.isAiPluginInstalled())

        // The surrounding spaces are trimmed before storing, so Prefs and the field both end up
        // with the bare key.
        field.setText(" dg-key-123 ")
        screen.binding.ibAction.performClick()
        assertEquals("dg-key-123", Prefs.getDeepgramApiKey())
        assertEquals("dg-key-123", field.text.toString())
        assertFalse(field.isEnabled)

        // While a key is stored the field is disabled and the same button removes the key.
        // Afterwards Prefs holds an empty string and the field is editable again.
        screen.binding.ibAction.performClick()
        assertEquals("", Prefs.getDeepgramApiKey())
        assertFalse(Prefs.isAiPluginInstalled())
        assertEquals("", field.text.toString())
        assertTrue(field.isEnabled)
    }
}
