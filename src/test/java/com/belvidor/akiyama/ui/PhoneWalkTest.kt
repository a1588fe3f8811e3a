/*
 * Walks a new user by touch from SplashActivity through the welcome, ad and gate screens to
 * MainActivity and each of its bottom tabs, then the sign-in dialog, on a 360 by 740 dp screen. At
 * each screen, check walks the view tree and fails on a shown control or text that has zero size,
 * or is cut or off screen outside a scrolling container. It also fails on a whole control that a
 * touch at its centre doesn't reach. Screens are advanced by real touch events through tap, and
 * started intents are launched one by one through AppHost.
 */
package com.belvidor.akiyama.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A new user's walk by touch from the launcher on a phone of 360 by 740 dp: on each screen every
 * shown control and text has a size, lies on the screen (or in something that scrolls), and a
 * touch at a control's centre reaches that control.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PhoneWalkTest {
    /**
     * Robolectric's application, used to build the first launch intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() = AppHost.start()

    @After
    fun close() = AppHost.closeAll()

    /**
     * Uses the resource entry name in failure messages, or the class name when the view has no id.
     */
    private fun name(view: View) =
        if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)

    /** The view that takes a touch at (x, y) of [root], followed down the view groups' touch targets. */
    private fun touched(root: View, x: Float, y: Float): View {
        // The same timestamp serves as down time and event time for both events.
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        var view = root
        // Reads ViewGroup's private first touch target by reflection: the child that took the down
        // event.
        val targetField = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        while (view is ViewGroup) {
            // A null target means no child took the touch, so the current group is the deepest
            // receiver.
            val target = targetField.get(view) ?: break
            // Each touch target keeps the child it wraps in its "child" field; the walk follows it
            // down one level at a time.
            view = target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
        // The cancel ends the gesture, so the probe leaves no pressed state and doesn't click.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0))
        return view
    }

    /**
     * True when the touched view is the control or lies inside it. For example, a text inside a
     * clickable card reaches the card, because the loop climbs parents until it finds the control
     * or runs out.
     */
    private fun reaches(root: View, control: View): Boolean {
        val rect = Rect()
        control.getGlobalVisibleRect(rect)
        var view: View? = touched(root, rect.exactCenterX(), rect.exactCenterY())
        while (view != null && view !== control) view = view.parent as? View
        return view === control
    }

    /** Checks every shown control and text under [root]; [screen] names it in a failure. */
    private fun check(screen: String, root: View) {
        // A condition that never holds, used as a fixed pause before the tree is checked.
        AppHost.waitFor(1_500) { false }
        fun walk(view: View, scrolls: Boolean) {
            // Views that are not VISIBLE are skipped together with all their children.
            if (view.visibility != View.VISIBLE) return
            // A control is anything with a click listener, a checkable button or an editable text.
            val control = view.hasOnClickListeners() || view is CompoundButton || view is EditText
            if (control || (view is TextView && view.text.isNotBlank())) {
                val rect = Rect()
                // whole needs the visible rectangle to match the view's full size; a 200 px wide
                // button with only 150 px on screen is cut.
                val whole = view.getGlobalVisibleRect(rect) && rect.width() == view.width && rect.height() == view.height
                if (view.width == 0 || view.height == 0) fail("$screen: ${name(view)} is 0 px")
                // Inside a scrolling container, a control may lie off screen or be cut, since the
                // user can scroll to it.
                if (!scrolls && !whole) fail("$screen: ${name(view)} is off the screen or cut")
                // The touch check runs only for controls that are wholly on screen.
                if (control && whole && !reaches(root, view)) fail("$screen: a touch doesn't reach ${name(view)}")
            }
            // Once an ancestor scrolls, every descendant is treated as scrollable.
            val scrolling = scrolls || view is ScrollView || view is HorizontalScrollView || view is NestedScrollView || view is RecyclerView
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), scrolling)
        }
        walk(root, false)
    }

    /**
     * Waits until the control is enabled and checks that it is on screen and reachable, then sends
     * a down and an up at its centre. The pause afterwards lets the click's effects run.
     */
    private fun tap(activity: Activity, id: Int) {
        val root = activity.window.decorView
        val control = root.findViewById<View>(id)
        assertTrue(AppHost.waitFor { control.isEnabled })
        val rect = Rect()
        assertTrue("${name(control)} is off the screen", control.getGlobalVisibleRect(rect))
        assertTrue("a touch doesn't reach ${name(control)}", reaches(root, control))
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, rect.exactCenterX(), rect.exactCenterY(), 0))
        AppHost.waitFor(300) { false }
    }

    /**
     * Launches the next intent the app started; the !! fails the walk if nothing was started.
     */
    private fun next(): Activity = AppHost.launch(AppHost.nextStarted()!!)

    @Test
    fun aNewUserReachesEachTabAndItsControlsByTouch() {
        AppHost.launch(Intent(app, SplashActivity::class.java))
        val welcome = next()
        check("welcome", welcome.window.decorView)
        tap(welcome, R.id.continueButton)
        // The welcome button starts the ad screen for a result.
        val ad = next() as AdVisualizerActivity
        assertTrue(AppHost.waitFor { ad.isFinishing })
        val adRequest = shadowOf(welcome).nextStartedActivityForResult
        // The ad's result is handed back to the welcome screen by hand, as Robolectric doesn't
        // deliver it.
        shadowOf(welcome).receiveResult(adRequest.intent, shadowOf(ad).resultCode, shadowOf(ad).resultIntent)
        assertTrue(next() is SplashActivity)
        // After the splash screen, the next screen is the gate with its two buttons.
        val gate = next()
        check("gate", gate.window.decorView)
        tap(gate, R.id.secondaryButton)
        tap(gate, R.id.continueButton)
        val main = next() as MainActivity
        // The home screen is checked only once its recent-anime list has items.
        assertTrue(AppHost.waitFor { main.findViewById<RecyclerView>(R.id.recentAnimeList)?.adapter?.itemCount ?: 0 > 0 })
        check("home", main.window.decorView)
        // Each tab is reached by touch, must become the selected item, and is checked under its
        // own resource name.
        for (tab in listOf(R.id.searchFragment, R.id.favoritesFragment, R.id.downloadsFragment, R.id.nav_more)) {
            tap(main, tab)
            assertEquals(tab, main.binding.bottomNavigation.selectedItemId)
            check(name(main.findViewById(tab)), main.window.decorView)
        }
        tap(main, R.id.authButton)
        // The sign-in dialog lives in the child fragment manager of the navigation host; single
        // fails unless exactly one dialog fragment is there.
        val signIn = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        check("sign-in", signIn.dialog!!.window!!.decorView)
    }
}
