/*
 * Follows the rewarded-ad path from the More tab. The launch URI carries an access token in its
 * fragment, and MainActivity takes that as the tracker login the offer needs. Robolectric does not
 * deliver activity results by itself. So the ad activity is built from the intercepted intent and
 * allowed to finish, and its result code and intent are handed back with receiveResult.
 * Prefs.isAdFreeActive must be false before that hand-back and true after it.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rewarded ad on the More tab: a tracker login, one ad watched to the end, two ad-free hours. */
@RunWith(RobolectricTestRunner::class)
class RewardTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    @Test
    fun aRewardedAdWatchedToTheEndGrantsTwoAdFreeHours() {
        val main = AppHost.launch(Intent(app, MainActivity::class.java).setData(Uri.parse("wapp://auth#access_token=tok"))) as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_more
        // The result is not asserted; the wait only gives the More tab time to inflate
        // adFreeLayout.
        AppHost.waitFor { main.findViewById<android.view.View>(R.id.adFreeLayout) != null }
        main.findViewById<android.view.View>(R.id.adFreeLayout).performClick()
        // Confirming the offer dialog is what starts the ad.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnOk).performClick()
        // The first start may also ask for the notification permission.
        var adIntent = AppHost.nextStarted()!!
        // Consumes starts until the one addressed to AdVisualizerActivity.
        while (adIntent.component?.className != AdVisualizerActivity::class.java.name) adIntent = AppHost.nextStarted()!!
        val ad = AppHost.launch(adIntent) as AdVisualizerActivity
        assertTrue(AppHost.waitFor { ad.isFinishing })
        // A finished ad alone grants nothing; the grant must wait for MainActivity to receive the
        // result.
        assertFalse(Prefs.isAdFreeActive)
        shadowOf(main).receiveResult(adIntent, shadowOf(ad).resultCode, shadowOf(ad).resultIntent)
        assertTrue(Prefs.isAdFreeActive)
    }
}
