/*
 * Asks the server whether the signed-in Firebase user is banned and, if so, replaces the task with
 * BannedActivity. With no user yet, checkBan waits up to three seconds for a sign-in before
 * reporting not banned. The request runs on its own thread and, when it succeeds, copies ad-free,
 * premium and authorization expiries into Prefs.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.belvidor.akiyama.AkiyamaApplication
import com.belvidor.akiyama.ui.activities.login.BannedActivity
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Request
import org.json.JSONObject

object BanManager {

    interface BanCheckCallback {
        fun onBanned(src: String, app: String, date: String)
        fun onNotBanned()
        fun onError(e: Exception)
    }

    // The ban itself opens BannedActivity; the callback hears only the other outcomes, on the
    // main thread.
    fun checkBan(context: Context, callback: BanCheckCallback) {
        checkBan(context) { banned ->
            if (!banned) Handler(Looper.getMainLooper()).post { callback.onNotBanned() }
        }
    }

    /**
     * Gives true only for a 403 reply with banned set; timeouts, errors and other replies give
     * false. onChecked runs on the worker thread after a fetch, but on the main thread after a
     * timeout.
     */
    fun checkBan(context: Context, onChecked: (Boolean) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser

        if (currentUser != null) {
            fetchStatus(context, currentUser.uid, onChecked)
            return
        }

        var settled = false
        val handler = Handler(Looper.getMainLooper())

        // lateinit lets the listener refer to itself so it can unregister.
        lateinit var listener: FirebaseAuth.AuthStateListener
        listener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            if (!settled && firebaseAuth.currentUser != null) {
                settled = true
                auth.removeAuthStateListener(listener)
                handler.removeCallbacksAndMessages(null)
                fetchStatus(context, firebaseAuth.currentUser!!.uid, onChecked)
            }
        }

        // Give up waiting for a signed-in user after 3 seconds
        handler.postDelayed({
            if (!settled) {
                settled = true
                auth.removeAuthStateListener(listener)
                onChecked(false)
            }
        }, 3000)

        auth.addAuthStateListener(listener)
    }

    private fun fetchStatus(context: Context, uid: String, onChecked: (Boolean) -> Unit) {
        val req = Request.Builder()
            .url("${ApiConfig.getBaseUrl()}api/v1/ads/status")
            .get()
            .build()

        Thread {
            try {
                // The client is built from the application instance; context is used only for the
                // redirect.
                AuthenticatedApiClient.create(AkiyamaApplication.instance).newCall(req).execute().use { resp ->
                    val body = resp.body?.string() ?: "{}"
                    val json = JSONObject(body)
                    if (resp.code == 403 && json.optBoolean("banned", false)) {
                        redirectToBannedScreen(context)
                        onChecked(true)
                        return@Thread
                    }
                    // A 403 without banned true falls through and reports false, leaving Prefs
                    // untouched.
                    if (resp.isSuccessful) {
                        Prefs.setAdFreeUntil(json.optLong("adFreeUntil", 0L))
                        Prefs.setPremium(json.optBoolean("isPremium", false))
                        Prefs.setPremiumUntil(json.optLong("premiumUntil", 0L))
                        Prefs.setAuthorizedUntil(json.optLong("authorizedUntil", 0L))
                    }
                }
            } catch (_: Exception) {}
            // Unparseable bodies and network failures are swallowed and count as not banned.
            onChecked(false)
        }.start()
    }

    private fun redirectToBannedScreen(context: Context) {
        val intent = Intent(context, BannedActivity::class.java).apply {
            // CLEAR_TASK empties the existing back stack; NEW_TASK is needed when context isn't an
            // activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }
}
