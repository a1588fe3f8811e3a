/*
 * Walks the launch flow of a first run by taking each intent from AppHost.nextStarted and
 * launching it in turn, printing the simple name of every screen reached. Each screen is launched
 * on its own, so the ad screen's result is copied back to the welcome screen by hand. The flow
 * then returns to the splash, passes the gate and ends on the main activity's home fragment. A
 * second test sets the device id and checks that the splash goes straight to the banned screen.
 */
package com.belvidor.akiyama.ui.activities.splash

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import com.belvidor.akiyama.ui.activities.login.BannedActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program from its launcher, as the README's run command starts it: each screen it reaches is
 * printed as "screen: <name>".
 */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    private fun next(): Activity {
        // Fails with a null-pointer error if no screen has started another one.
        val intent = AppHost.nextStarted()!!
        return AppHost.launch(intent).also { println("screen: " + it.javaClass.simpleName) }
    }

    private fun click(activity: Activity, id: Int) {
        val button = activity.findViewById<View>(id)
        // The click waits until the button is enabled, so it is not lost on a screen that is not
        // ready yet.
        assertTrue(AppHost.waitFor { button.isEnabled })
        button.performClick()
    }

    @Test
    fun firstRunGoesFromSplashThroughWelcomeAndGateToHome() {
        println("screen: SplashActivity")
        AppHost.launch(Intent(app, SplashActivity::class.java))
        val welcome = next() as WelcomeActivity
        click(welcome, R.id.continueButton)
        val ad = AppHost.launch(AppHost.nextStarted()!!) as AdVisualizerActivity
        // The welcome screen started the ad screen for a result, and its request intent is needed
        // to route that result back.
        val adRequest = shadowOf(welcome).nextStartedActivityForResult
        println("screen: AdVisualizerActivity")
        assertTrue(AppHost.waitFor { ad.isFinishing })
        // Hands the ad screen's result code and data to the welcome screen, which then starts the
        // splash again.
        shadowOf(welcome).receiveResult(adRequest.intent, shadowOf(ad).resultCode, shadowOf(ad).resultIntent)
        assertTrue(next() is SplashActivity)
        val gate = next() as InitialGateActivity
        // Both gate buttons are pressed, secondary first, before the main screen is started.
        click(gate, R.id.secondaryButton)
        click(gate, R.id.continueButton)
        val main = next() as MainActivity
        // The navigation host is the primary navigation fragment, and its single child is the tab
        // shown first.
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        assertTrue(host.childFragmentManager.fragments.single() is HomeFragment)
        println("screen: MainActivity, home tab")
    }

    @Test
    fun aUserTheServerListsAsBannedEndsOnTheBannedScreen() {
        // With this device id the splash must start BannedActivity as its next screen.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "banned-device")
        AppHost.launch(Intent(app, SplashActivity::class.java))
        assertEquals(BannedActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
    }
}
