/*
 * Hosts the TV home screen in fragment_container, under a splash overlay whose logo animates and
 * which fades out after nine seconds. onCreate runs in a fixed order: ban check and close service,
 * splash setup, the home fragment (fresh starts only), an update check on the IO dispatcher, auth
 * redirect handling and data sync. Auth redirects can arrive with the launch intent or later
 * through onNewIntent. Both paths use handleAuthRedirect, which saves the AniList token and
 * rebuilds the home fragment. The back key is intercepted so that it moves focus inside the home
 * fragment or asks before exiting.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.utils.BanManager
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.activities.main.checkLatestVersionCoroutine
import com.belvidor.akiyama.ui.activities.main.MainActivityViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.search.CloseClickListener
import com.belvidor.akiyama.ui.services.AppCloseService
import dagger.hilt.android.AndroidEntryPoint
import app.tv.home.HomeTvFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.work.tasks.CallbackRunnable
import app.tv.ui.ActionClickListener
import app.tv.ui.FadeOutRunnable
import app.tv.ui.HomeFocusElevationListener
import app.tv.ui.HomeFocusScaleListener
import app.tv.ui.InjectableHomeActivity
import app.tv.ui.UpdateStateHandler

@AndroidEntryPoint
class TvHomeActivity : InjectableHomeActivity() {

    /**
     * Kept as the Lazy delegate, so the view model is created the first time value is read in
     * onCreate.
     */
    private val viewModelDelegate = viewModels<MainActivityViewModel>()

    override fun attachBaseContext(newBase: android.content.Context) {
        // Wraps the context with the locale before any resources are read.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    private fun handleAuthRedirect(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme == "wapp" && data.host == "auth") {
            val fragment = data.fragment ?: return
            val token = fragment.split("&").firstOrNull { it.startsWith("access_token=") }
                ?.substringAfter("access_token=")
            if (!token.isNullOrEmpty()) {
                // apply() writes asynchronously, so the token is saved without blocking the UI
                // thread.
                getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
                    .edit().putString("anilist_token", token).apply()
                Toast.makeText(this, getString(R.string.anilist_connected), Toast.LENGTH_LONG).show()
                // Replaces the home fragment so that it is rebuilt after the token has been
                // stored.
                supportFragmentManager.commit {
                    replace(R.id.fragment_container, HomeTvFragment())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback passed to the ban check is empty, so nothing runs when it completes.
        BanManager.checkBan(this) {}
        startService(Intent(this, AppCloseService::class.java))
        setContentView(R.layout.activity_home_tv)

        val overlay = findViewById<View>(R.id.splashLayout)
        if (overlay != null) {
            // Lets the overlay take clicks and hold focus while it covers the content underneath.
            overlay.isClickable = true
            overlay.isFocusable = true
        }
        val drawable = findViewById<ImageView>(R.id.ivSplashLogo).drawable
        if (drawable is AnimatedVectorDrawable) {
            drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(endedDrawable: Drawable?) {
                    // Acts only while the overlay is still visible, so nothing more is posted once
                    // the splash has gone.
                    if (overlay.visibility == View.VISIBLE) {
                        Handler(Looper.getMainLooper()).post(CallbackRunnable(drawable, 4))
                    }
                }
            })
            drawable.start()
        } else if (drawable is Animatable) {
            drawable.start()
        }
        // Starts the fade after 9000 ms, whatever state the logo animation is in.
        Handler(Looper.getMainLooper()).postDelayed(FadeOutRunnable(overlay), 9000L)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragment_container, HomeTvFragment())
            }
        }

        viewModelDelegate.value.hasNewVersion.observe(this, UpdateStateHandler(this))
        val mainViewModel = viewModelDelegate.value
        // Runs on the IO dispatcher in viewModelScope, so an activity recreation does not cancel
        // it.
        mainViewModel.viewModelScope.launch(Dispatchers.IO) { checkLatestVersionCoroutine(mainViewModel, false) }

        // Handles the launching intent here; redirects that reach a running instance go through
        // onNewIntent.
        handleAuthRedirect(intent)

        SyncManager.syncData(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is intercepted; any other key goes to the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

            if (fragment is HomeTvFragment) {
                // While isTranslationLocked is set, back goes straight to the exit prompt.
                if (fragment.isTranslationLocked) {
                    showExitDialog()
                    return true
                }

                // Moves focus back to the control of the fragment's current section
                when (fragment.heroState) {
                    0 -> {
                        fragment.binding.btnNavHome.requestFocus()
                    }
                    1 -> {
                        fragment.binding.btnNavSearch.requestFocus()
                    }
                    2 -> {
                        fragment.binding.btnNavFavorites.requestFocus()
                    }
                    3 -> {
                        fragment.binding.btnNavConfig.requestFocus()
                    }
                    4 -> {
                        fragment.binding.btnNavSchedule.requestFocus()
                    }
                    else -> { fragment.showMainContent() }
                }
                // Back is always consumed while the home fragment is shown, so it never pops or
                // finishes from here.
                return true
            }

            // Reached only when another fragment is current. With an empty back stack, default
            // handling would leave the activity, so the dialog asks first.
            if (supportFragmentManager.backStackEntryCount == 0) {
                showExitDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitDialog() {
        // Inflated with no parent, so the dialog's size comes from the setLayout call below.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_tv, null)

        val dialog = android.app.Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.apply {
            // The transparent background replaces the default window background, so only the
            // inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val btExit = view.findViewById<Button>(R.id.buttonPrimary)
        val btCancel = view.findViewById<Button>(R.id.buttonSecondary)


        // The two buttons use different focus listeners.
        btExit.onFocusChangeListener = HomeFocusScaleListener()
        btCancel.onFocusChangeListener = HomeFocusElevationListener()

        btExit.setOnClickListener(CloseClickListener(dialog, 1))

        btCancel.setOnClickListener(ActionClickListener(0, dialog, this))

        dialog.show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is passed in directly because getIntent() is not updated here.
        handleAuthRedirect(intent)
    }
}
