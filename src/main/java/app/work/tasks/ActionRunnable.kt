package app.work.tasks

import events.EventInfo

import playback.ResourceListener
import playback.SharedResource

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.graphics.drawable.Animatable
import android.view.Surface
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.n_2
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.google.firebase.auth.FirebaseAuth


import concurrent.ListenableFuture

import components.SingleProvider

import favorites.FavoritesHost
import favorites.FavoritesListCallback

import inject.DeferredValue
import inject.ValueProvider

import kotlin.jvm.internal.Ref

import video.VideoSurfaceHolder

/**
 * Carries two values, first and second, whose types depend on kind.
 */
class ActionRunnable : Runnable {

    val kind: Int
    val first: Any
    val second: Any?

    constructor(entry: SharedResource.Entry, listener: ResourceListener, event: EventInfo) {
        this.kind = 2
        this.first = entry
        this.second = listener
    }

    constructor(kind: Int, first: Any, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun run() {
        when (kind) {
            0 -> {
                val worker = first as ConstraintTrackingWorker
                @Suppress("UNCHECKED_CAST")
                val innerFuture = second as ListenableFuture<ListenableWorker.Result>
                // If c is set, the outer future becomes Retry whatever the delegate returns.
                // Otherwise it mirrors the delegate's future.
                synchronized(worker.b) {
                    if (worker.c) {
                        worker.future.set(ListenableWorker.Result.Retry())
                    } else {
                        worker.future.setFuture(innerFuture)
                    }
                }
            }
            1 -> {
                val t = this.first as SplashActivity

                val uiModeManager = t.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // On TV the preroll always plays and the TV home opens after 1500 ms, whatever the
                // sign-in state.
                val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

                val user = FirebaseAuth.getInstance().currentUser
                val hasPaid = Prefs.isPremiumActive || Prefs.isAdFreeActive

                val preroll = second as ImageView?

                if (isTv) {
                    preroll?.visibility = View.VISIBLE
                    (preroll?.drawable as? Animatable)?.start()
                    t.handler.postDelayed(CallbackRunnable(t, 2), 1500)
                } else if ((user != null && !user.isAnonymous) || Prefs.hasShownWelcome) {
                    if (hasPaid) {
                        preroll?.visibility = View.VISIBLE
                        (preroll?.drawable as? Animatable)?.start()
                        t.handler.postDelayed({ t.navigateToMain() }, 1500)
                    } else if (!t.hasNavigated) {
                        t.hasNavigated = true
                        val intent = Intent(t, InitialGateActivity::class.java)
                        // Incoming intent data is copied so the gate screen still gets the link.
                        if (t.intent?.data != null) {
                            intent.data = t.intent?.data
                        }
                        t.startActivity(intent)
                        @Suppress("DEPRECATION")
                        t.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        t.finish()
                    }
                } else {
                    t.openWelcome()
                }
            }
            2 -> {
                // Only checks that both captured values are present.
                first as SharedResource.Entry
                second as ResourceListener
            }
            3 -> {
                val favFragment = this.first as Ref.ObjectRef<*>
                val host = second as FavoritesHost
                val fragment = favFragment.element as n_2?
                val notices = fragment?.Q?.findViewById<RecyclerView>(R.id.notices_list)
                notices?.h(FavoritesListCallback(host))
            }
            4 -> {
                val t = this.first as SingleProvider

                val provider = second as ValueProvider
                // A second provide() throws IllegalStateException before anything changes.
                check(t.delegate === SingleProvider.EMPTY) { "provide() can be called only once." }
                val observer: DeferredValue.Callback
                // The callback is taken and cleared under the lock, then called outside it.
                synchronized(t) {
                    observer = t.callback
                    t.callback = null
                    t.delegate = provider
                }
                observer.handle(provider)
            }
            else -> {
                val t = this.first as VideoSurfaceHolder
                val oldTexture = t.surfaceTexture
                val oldSurface = t.surface
                val texture = this.second as SurfaceTexture
                val surface = Surface(texture)
                // Listeners get the new surface before the old one is released. On the first call,
                // the old texture and surface are null.
                t.surfaceTexture = texture
                t.surface = surface
                for (output in t.listeners) {
                    output.onSurfaceCreated(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
        }
    }
}
