/*
 * Checks that Prefs.init turns a stored legacy English boolean into the English language once. A
 * later language change must then survive a second init, rather than the flag being applied again.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun legacyEnglishFlagBecomesTheLanguageOnce() {
        // commit writes synchronously, so the flag is in the same preferences file before init
        // reads it.
        context.getSharedPreferences("akiyama_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("is_english_mode", true).commit()
        Prefs.init(context)
        assertEquals(AppLanguage.ENGLISH, Prefs.language)

        // If init applied the flag on every call, the second init below would turn the language
        // back to English.
        Prefs.language = AppLanguage.SPANISH
        Prefs.init(context)
        assertEquals(AppLanguage.SPANISH, Prefs.language)
    }
}
