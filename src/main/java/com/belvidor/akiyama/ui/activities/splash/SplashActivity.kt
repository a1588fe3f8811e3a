/*
 * Startup screen that decides where the app goes next. onCreate sets up Prefs and hides the logo.
 * A user already signed in to Firebase is checked for a ban; otherwise the app signs in
 * anonymously and AboutCallbacks handles the result. A ban shows a dialog that cannot be
 * dismissed, while a pass or a failed check shows the logo and hands routing to checkData. All
 * three navigation methods share hasNavigated, so only the first one starts an activity; each
 * forwards the launch intent's data and finishes the splash.
 */
package com.belvidor.akiyama.ui.activities.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.about.AboutCallbacks
import app.work.tasks.ActionRunnable
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.BanManager
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity
import com.belvidor.akiyama.ui.activities.welcome.WelcomeActivity
import com.google.firebase.auth.FirebaseAuth
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    /**
     * Anything still queued on this main-thread handler is dropped in onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Stops a second callback from starting another activity or calling finish again.
     */
    var hasNavigated = false

    fun navigateToMain() {
        if (hasNavigated) return
        hasNavigated = true
        val intent = Intent(this, MainActivity::class.java)
        // The data URI the splash was launched with is passed on, so the destination receives it
        // too.
        if (this.intent?.data != null) {
            intent.data = this.intent?.data
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    fun navigateToWelcome() {
        if (hasNavigated) return
        hasNavigated = true
        val intent = Intent(this, WelcomeActivity::class.java)
        if (this.intent?.data != null) {
            intent.data = this.intent?.data
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    fun openWelcome() = navigateToWelcome()

    fun openTvHome() {
        if (hasNavigated) return
        hasNavigated = true
        val intent = Intent(this, TvHomeActivity::class.java)
        if (this.intent?.data != null) {
            intent.data = this.intent?.data
        }
        // Unlike the main and welcome paths, no fade transition is set here.
        startActivity(intent)
        finish()
    }

    fun continueStartup() {
        val logoImage = findViewById<ImageView>(R.id.logo_image)
        logoImage.visibility = android.view.View.VISIBLE
        checkData(logoImage)
    }

    // Routes to the TV home, the gate, main or the welcome screen.
    fun checkData(logoImage: ImageView?) {
        // run() is called directly, so the routing runs synchronously on the calling thread rather
        // than being posted.
        ActionRunnable(1, this, logoImage).run()
    }

    /**
     * The dialog is returned already shown, so the caller can then lock its cancel behaviour.
     */
    fun showAppBlockedDialog(src: String, date: String): AlertDialog =
        AlertDialog.Builder(this)
            .setTitle(src)
            .setMessage(date)
            .show()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Initialize Prefs
        Prefs.init(this)

        // Hide logo
        val logoImage = findViewById<ImageView>(R.id.logo_image)
        // The logo stays hidden until the ban check passes or fails.
        logoImage?.visibility = android.view.View.GONE

        // Check ban if already signed in, otherwise sign in anonymously
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser != null) {
            // Already signed in → check ban
            val logoImage = findViewById<ImageView>(R.id.logo_image)
            BanManager.checkBan(this, object : BanManager.BanCheckCallback {
                override fun onBanned(src: String, app: String, date: String) {
                    // The check can finish after the activity is closing, and this guard keeps a
                    // dead activity from showing a dialog.
                    if (isFinishing || isDestroyed) return
                    // Show ban dialog — prevent dismissal
                    val dialog = showAppBlockedDialog(src, date)
                    // With back and outside taps blocked, a banned user stays on the splash with
                    // no route onward.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                }
                override fun onNotBanned() {
                    if (isFinishing || isDestroyed) return
                    logoImage.visibility = android.view.View.VISIBLE
                    checkData(logoImage)
                }
                // A failed ban check takes the same path as a pass, so startup still continues.
                override fun onError(e: Exception) {
                    if (isFinishing || isDestroyed) return
                    logoImage.visibility = android.view.View.VISIBLE
                    checkData(logoImage)
                }
            })
        } else {
            // No ban check runs on this path; AboutCallbacks receives the sign-in completion.
            auth.signInAnonymously()
                .addOnCompleteListener(AboutCallbacks(this))
        }
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val ZERO = 0
    }
}
