/*
 * Runs one of several actions chosen by an integer kind fixed at construction, casting first and
 * second to whatever that branch needs, so a payload of the wrong type fails with
 * ClassCastException only when run executes. Kind 1 routes a splash screen: TV devices show an
 * animated preroll and hand off after 1.5 s through CallbackRunnable kind 2, and signed-in or
 * welcomed users either wait for main or go to the gate screen. Everyone else opens the welcome
 * flow. Kind 3 attaches a favorites scroll listener to a fragment's episode list, and every other
 * kind throws UnsupportedOperationException.
 */
package app.work.tasks

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.google.firebase.auth.FirebaseAuth


import app.tv.home.HomeTvFragment
import favorites.FavoritesListCallback

import kotlin.jvm.internal.Ref

class ActionRunnable : Runnable {

    val kind: Int
    /**
     * Always non-null; kind 1 expects a SplashActivity here and kind 3 a Ref.ObjectRef holding a
     * fragment.
     */
    val first: Any
    /**
     * Kind 1 accepts null here and then skips the preroll, but kind 3 casts it to a non-null
     * HomeTvFragment, so null throws there.
     */
    val second: Any?

    constructor(kind: Int, first: Any, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Stood for WorkManager's ConstraintTrackingWorker, which keeps its lock and future
                // private.
                throw UnsupportedOperationException("ConstraintTrackingWorker fields are private")
            }
            1 -> {
                val t = this.first as SplashActivity

                val uiModeManager = t.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

                val user = FirebaseAuth.getInstance().currentUser
                // Either flag alone counts as paid.
                val hasPaid = Prefs.isPremiumActive || Prefs.isAdFreeActive

                val preroll = second as ImageView?

                if (isTv) {
                    preroll?.visibility = View.VISIBLE
                    (preroll?.drawable as? Animatable)?.start()
                    // After 1500 ms, CallbackRunnable kind 2 calls openTvHome on the same
                    // activity.
                    t.handler.postDelayed(CallbackRunnable(t, 2), 1500)
                } else if ((user != null && !user.isAnonymous) || Prefs.getHasShownWelcome()) {
                    if (hasPaid) {
                        preroll?.visibility = View.VISIBLE
                        (preroll?.drawable as? Animatable)?.start()
                        t.handler.postDelayed({ t.navigateToMain() }, 1500)
                    } else if (!t.hasNavigated) {
                        t.hasNavigated = true
                        val intent = Intent(t, InitialGateActivity::class.java)
                        // Forwards any deep-link data the splash was launched with.
                        if (t.intent?.data != null) {
                            intent.data = t.intent?.data
                        }
                        t.startActivity(intent)
                        @Suppress("DEPRECATION")
                        t.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        // Finishing removes the splash from the back stack.
                        t.finish()
                    }
                } else {
                    t.openWelcome()
                }
            }
            2 -> {
                // Stood for a media3 DRM session reference, which media3 keeps private.
                throw UnsupportedOperationException("media3 DRM session reference is private")
            }
            3 -> {
                val favFragment = this.first as Ref.ObjectRef<*>
                val host = second as HomeTvFragment
                // If the ref is still empty or the fragment has no view yet, no listener is
                // attached.
                val fragment = favFragment.element as Fragment?
                val notices = fragment?.view?.findViewById<RecyclerView>(R.id.id_recycler_episodes)
                notices?.addOnScrollListener(FavoritesListCallback(host))
            }
            4 -> {
                // Stood for firebase-components' OptionalProvider, which is package-private.
                throw UnsupportedOperationException("firebase OptionalProvider is package-private")
            }
            else -> {
                // Stood for media3's spherical surface view, which keeps its surface fields private.
                throw UnsupportedOperationException("media3 SphericalGLSurfaceView fields are private")
            }
        }
    }
}
