/*
 * Inflates the main phone and TV screen layouts through their generated binding classes, all under
 * the app theme. A missing view, an unresolved theme attribute or a bad data-binding mapping makes
 * inflate throw, which fails the test.
 */
package com.belvidor.akiyama.databinding

import android.view.LayoutInflater
import android.view.View
import app.binding.ContentScreenBinding
import androidx.appcompat.view.ContextThemeWrapper
import com.belvidor.akiyama.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The main screens' layouts inflate and bind every view their binding classes look up, the data-binding
 * ones through DataBindingUtil's mapper.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenLayoutsTest {
    /**
     * The wrapper applies Theme_Akiyama, so theme attributes used by these layouts resolve during
     * inflation.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Akiyama)
    )

    @Test
    fun mainScreensInflateThroughTheirBindings() {
        // Each binding is inflated with no parent; any failure throws while the list is built.
        val roots: List<View> = listOf(
            FragmentHomeBinding.inflate(inflater).root,
            ContentScreenBinding.inflate(inflater).root,
            FragmentFavoritesBinding.inflate(inflater).root,
            FragmentDownloadsBinding.inflate(inflater).root,
            ActivitySearchAnimeBinding.inflate(inflater).root,
            ActivitySettingsBinding.inflate(inflater).root,
            ActivityPlayerMobileBinding.inflate(inflater).root,
            CustomPlayerControlsMobileBinding.inflate(inflater).root,
            ServerBottomSheetBinding.inflate(inflater).root,
            ActivityTvHomeBinding.inflate(inflater).root,
            ActivityTvDetailsBinding.inflate(inflater).root,
            FragmentTvCustomHomeBinding.inflate(inflater).root,
        )
        // Reaching this loop already means every inflation succeeded; it only checks that each
        // root exists.
        roots.forEach { assertNotNull(it) }
    }
}
