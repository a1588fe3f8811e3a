/*
 * Drives the home screen's update check under Robolectric, with AppHost started before each test
 * and closed after it. Each test launches MainActivity and waits on the view model's hasNewVersion
 * LiveData until its status leaves Looking. In the older-install case, the install's versionName
 * is changed through the shadow package manager before launch. The update dialog's OK button then
 * opens DownloadDialogFragment. Started activities are polled for the package-archive intent, and
 * the cached file it points at is compared with the served APK byte for byte.
 */
package com.belvidor.akiyama.ui.activities.main

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.common.UpdateStatus
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's version check against the stand-in's release (data.json "release", 1.6.6, the
 * version the manifest names): an older install is offered the release, downloads it and hands it to
 * the system installer; the same version is left alone.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /** Starts the home screen and waits for the check it starts 6.5 s after launch to end. */
    private fun checkedHome(): Pair<MainActivity, UpdateStatus> {
        val main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        val events = ViewModelProvider(main)[MainActivityViewModel::class.java].hasNewVersion
        // let runs even when value is null, so a missing value keeps the wait going, and Looking
        // does too. Any other status ends the wait and becomes the result.
        assertTrue(AppHost.waitFor { events.value?.status.let { it != null && it != UpdateStatus.Looking } })
        // The !! holds because the wait above succeeds only once value carries a non-null status.
        return main to events.value!!.status
    }

    private fun updateDialog(): Dialog? = ShadowDialog.getShownDialogs().firstOrNull {
        // Matching the release number in the title skips any other shown dialog. The result is
        // null when no dialog matches.
        it.isShowing && it.findViewById<TextView>(R.id.dialogTitle)?.text?.contains("1.6.6") == true
    }

    @Test
    fun anOlderInstallIsOfferedTheReleaseWhichDownloadsWithProgressAndGoesToTheInstaller() {
        // This must run before launch. The check compares 1.6.5 with the release 1.6.6, which is
        // newer, so the status is NewUpdate.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.6.5"
        val (main, status) = checkedHome()
        assertEquals(UpdateStatus.NewUpdate, status)
        updateDialog()!!.findViewById<View>(R.id.btnOk).performClick()
        // Runs the fragment transaction the click queued, so findFragmentByTag can see the
        // download dialog.
        main.supportFragmentManager.executePendingTransactions()
        val download = main.supportFragmentManager.findFragmentByTag(DownloadDialogFragment.TAG) as DownloadDialogFragment
        assertTrue(download.dialog!!.isShowing)
        assertEquals(View.VISIBLE, download.dialog!!.findViewById<View>(R.id.progressBar).visibility)

        var install: Intent? = null
        assertTrue(AppHost.waitFor {
            // Each poll drains every queued start and keeps the first with the APK MIME type.
            // nextStartedActivity removes what it returns, so any other starts are dropped.
            install = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.type == "application/vnd.android.package-archive" }
            install != null
        })
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        // The installer reads the file through a content URI, so the read grant flag must be set.
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val served = File("stubs/api-server/media/akiyama-1.6.6.apk").readBytes()
        assertEquals("com.belvidor.akiyama.fileprovider", install!!.data!!.authority)
        // The URI's last segment names the downloaded file in cacheDir, and its bytes must equal
        // the served APK.
        assertArrayEquals(served, File(app.cacheDir, install!!.data!!.lastPathSegment!!).readBytes())
        // After handing the file off, the download dialog must remove itself.
        assertTrue(AppHost.waitFor { !download.isAdded })
    }

    @Test
    fun theSameVersionShowsNothing() {
        val (_, status) = checkedHome()
        // The manifest's own versionName equals the release, so the status is Updated and no
        // release dialog is shown.
        assertEquals(UpdateStatus.Updated, status)
        assertNull(updateDialog())
    }
}
