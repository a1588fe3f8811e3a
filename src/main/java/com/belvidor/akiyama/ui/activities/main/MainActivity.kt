/*
 * Hosts the phone UI and routes incoming deep links. In onCreate it initialises preferences, sends
 * a one-time device report when no ad-watch timestamp is stored, and runs the ban check. On a
 * television device it then forwards to TvHomeActivity and finishes before any layout is built.
 * Otherwise it requests notification permission, builds the bottom-navigation layout tied to a
 * NavController, shows a splash overlay for 6 seconds, and observes the view model's update events
 * to show a download dialog. Links arriving through onCreate or onNewIntent pass through the same
 * three handlers in order: AniList token, MAL code exchange, then TV redirect.
 */
package com.belvidor.akiyama.ui.activities.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI

import com.belvidor.akiyama.ui.fragments.discord.DiscordAnnouncementDialog

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.utils.BanManager
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.services.AppCloseService
import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity

import dagger.hilt.android.AndroidEntryPoint

import app.schedule2.DialogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

import com.belvidor.akiyama.ui.common.UpdateStatus

import app.binding.BottomNavBinding

@AndroidEntryPoint
class MainActivity : HiltMainActivity() {
    /**
     * Assigned in onCreate only after the TV check, so calling switchTab on an instance that took
     * the TV branch throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomNavBinding
    /**
     * Created lazily and scoped to this activity, so it survives configuration changes and keeps
     * the same LiveData across recreations.
     */
    private val viewModelDelegate: MainActivityViewModel by viewModels()

    // Registra el launcher para pedir el permiso POST_NOTIFICATIONS
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context before any resources are loaded, so every getString in this
        // activity resolves in the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    private fun handleAnilistAuth(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme == "wapp" && data.host == "auth") {
            val fragment = data.fragment ?: return
            val token = fragment.split("&").find { it.startsWith("access_token=") }
                ?.substringAfter("access_token=")
            if (!token.isNullOrEmpty()) {
                getSharedPreferences("wapp_auth", MODE_PRIVATE)
                    .edit().putString("anilist_token", token).apply()
                val view = layoutInflater.inflate(R.layout.custom_toast, null)
                view.findViewById<TextView>(R.id.toast_text).text = LocaleHelper.onAttach(this).getString(R.string.anilist_sign_in_success)
                Toast(applicationContext).apply {
                    duration = Toast.LENGTH_LONG
                    this.view = view
                }.show()
                // Notify observers that the tracker login completed
                Prefs.trackerLoginEvent.value = true
            }
        }
    }

    private fun handleMalAuth(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme != "wapp" || data.host != "auth_mal") return
        val code = data.getQueryParameter("code") ?: return
        if (code.isEmpty()) return
        // Without the verifier stored before the sign-in started, the exchange cannot be built, so
        // the method returns silently.
        val codeVerifier = Prefs.getMalCodeVerifier() ?: return

        // The redirect_uri sent here matches the scheme and host that this handler accepts.
        val bodyForm = FormBody.Builder()
            .add("client_id", "YOUR_MAL_CLIENT_ID")
            .add("code", code)
            .add("code_verifier", codeVerifier)
            .add("grant_type", "authorization_code")
            .add("redirect_uri", "wapp://auth_mal")
            .build()

        val builder = Request.Builder()
            .url(com.belvidor.akiyama.data.utils.ApiConfig.getMalUrl() + "v1/oauth2/token")
            .post(bodyForm)
            .build()
        val client = OkHttpClient()
        // The request runs on the IO dispatcher inside lifecycleScope, so it is cancelled if the
        // activity is destroyed before it completes.
        lifecycleScope.launch(Dispatchers.IO) {ExchangeMalCodeCoroutine(client, builder, this@MainActivity)}
    }

    private fun handleTvRedirect(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme != "wapp" || data.host != "auth") return
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as android.app.UiModeManager
        if (uiModeManager.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            val tvIntent = Intent(this, TvHomeActivity::class.java).apply {
                this.data = data
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            startActivity(tvIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicializar SharedPreferences
        Prefs.init(this)

        // A stored value of 0 means nothing was ever saved. The timestamp is written before the
        // request is sent, so the report goes out at most once, even if that request fails.
        val lastWatched = Prefs.getLastAdWatchedTimestamp()
        if (lastWatched == 0L) {
            Prefs.setLastAdWatchedTimestamp(System.currentTimeMillis())
            // A null ANDROID_ID becomes an empty string, and then no report is sent.
            val deviceId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
            if (deviceId.isNotEmpty()) {
                val baseUrl = com.belvidor.akiyama.data.utils.ApiConfig.getBaseUrl()
                val client = com.belvidor.akiyama.data.utils.AuthenticatedApiClient.create(this)
                val jsonObj = org.json.JSONObject().apply { put("device", deviceId) }
                val body = okhttp3.RequestBody.create(
                    "application/json; charset=utf-8".toMediaType(), jsonObj.toString()
                )
                val request = okhttp3.Request.Builder()
                    .url("${baseUrl}api/v1/ads/verify")
                    .post(body)
                    .build()
                // The call runs on a plain background thread so it does not block the main thread.
                // The response is closed unread and any exception is swallowed, so nothing is
                // retried.
                Thread(Runnable {
                    try {
                        client.newCall(request).execute().close()
                    } catch (_: Exception) {}
                }).start()
            }
        }

        BanManager.checkBan(this) {}

        // TV redirect: if running on Android TV, redirect to TvHomeActivity, forwarding any deep link
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as android.app.UiModeManager
        // This branch returns before setContentView, so binding stays unassigned and none of the
        // deep-link handlers below run here. The link data is instead passed to TvHomeActivity.
        if (uiModeManager.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            val tvIntent = Intent(this, TvHomeActivity::class.java)
            if (intent?.data != null) {
                tvIntent.data = intent?.data
            }
            startActivity(tvIntent)
            finish()
            return
        }

        // Solicitar permiso de notificaciones si es necesario
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A runtime prompt is needed only on API 33 and above, and the launcher's callback
            // ignores the answer.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Iniciar el servicio de cierre de la app
        startService(Intent(this, AppCloseService::class.java))

        // Inicializar el layout usando la vinculación manual
        val inflater = layoutInflater
        // Inflated with no parent and then bound manually; rootLayout from the binding becomes the
        // content view.
        val rootView = inflater.inflate(R.layout.activity_main, null, false)
        binding = BottomNavBinding.bind(rootView)
        // Draws content edge to edge behind a transparent status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(binding.rootLayout)
        SyncManager.syncData(this)

        // Manejar la lógica de la splash screen
        // Esto muestra la splash screen durante 6 segundos.
        val splashScreen = findViewById<View>(R.id.splashLayout)

        // Making the overlay clickable and focusable keeps touches from reaching the navigation
        // views beneath it while it is shown.
        splashScreen?.apply {
            isClickable = true
            isFocusable = true

            // Obtener el drawable del ImageView del icono y animarlo.
            val iconDrawable = this@MainActivity.findViewById<ImageView>(R.id.appIcon).drawable

            if (iconDrawable is AnimatedVectorDrawable) {
                // The vector animation loops by restarting itself from its end callback while the
                // overlay is visible. Once the overlay is GONE, the current pass finishes and no
                // further pass starts.
                iconDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        if (visibility == View.VISIBLE) { // Repetir la animación mientras la splash screen sea visible
                            Handler(Looper.getMainLooper()).post { iconDrawable.start() }
                        }
                    }
                })
                iconDrawable.start() // Iniciar la primera pasada de la animación.
            } else if (iconDrawable is Animatable) {
                iconDrawable.start()
            }

            // Configurar el temporizador para ocultar la splash screen después de 6 segundos.
            Handler(Looper.getMainLooper()).postDelayed({
                if (visibility == View.VISIBLE) { // Asegurarse de que sigue visible antes de intentar ocultar.
                    visibility = View.GONE // Ocultar la splash screen.
                }
            }, 6000) // 6000 milisegundos = 6 segundos.
        }

        // The cast throws if the layout has no NavHostFragment with this id.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.homeNavHostFragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Conectar la barra de navegación inferior con el NavController.
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)

        // Ignorar la reselección del elemento actual.
        binding.bottomNavigation.setOnItemReselectedListener { }

//### ===============###
//### VERSION CHECKER ###
//### =============== ###
        viewModelDelegate.hasNewVersion.observe(this) { event ->
            if (event.status == UpdateStatus.NewUpdate) {
                // Update events without data are ignored.
                val updateInfo = event.updateData ?: return@observe

                // The dialog is shown only while the activity is resumed; an event delivered
                // between STARTED and RESUMED is dropped rather than queued.
                if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
                    val title = getString(R.string.new_version_is_available, updateInfo.latestVersion)
                    val description = getString(R.string.download_and_install_the_new_version_now, updateInfo.changelog)
                    DialogHelper.showInfoDialog(
                        this,
                        title,
                        description,
                        getString(R.string.download_now),
                        getString(R.string.cancel),
                        ShowDownloadDialogAction(this)
                    )
                }

            }
        }

        // Order matters: the AniList token is stored before handleTvRedirect can finish this
        // activity with the same URI.
        handleAnilistAuth(intent)
        handleMalAuth(intent)
        handleTvRedirect(intent)

        // Tras 6,5 segundos, buscar actualizaciones y mostrar el anuncio de Discord
        lifecycleScope.launch {
            // 6500 ms is 500 ms after the splash hides, so neither the dialog nor the update check
            // appears over the overlay.
            delay(6500)
//### ===============###
//### VERSION CHECKER ###
//### =============== ###
            val activityContext = this@MainActivity
            // Launched in viewModelScope on IO, so the check is not cancelled if the activity is
            // recreated, and its result reaches the observer through hasNewVersion.
            activityContext.viewModelDelegate.viewModelScope.launch(Dispatchers.IO) {
                checkLatestVersionCoroutine(viewModelDelegate, false)
            }
            // Show Discord announcement on home screen after starting the version check
            if (activityContext.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                // Shown each time creation reaches this point while the activity is resumed.
                DiscordAnnouncementDialog().show(activityContext.supportFragmentManager, "DiscordAnnouncementDialog")
            }
        }

    }

    /**
     * Does not call setIntent, so the intent property still returns the one the activity was
     * created with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleAnilistAuth(intent)
        handleMalAuth(intent)
        handleTvRedirect(intent)
    }

    /** Selects the bottom navigation tab at the given position (see TAB_*). */
    fun switchTab(tab: Int) {
        // The tab value is a menu index, so TAB_SEARCH = 1 selects the second item; an index
        // outside the menu makes getItem throw.
        binding.bottomNavigation.selectedItemId = binding.bottomNavigation.menu.getItem(tab).itemId
    }

    companion object {
        const val ZERO_VALUE = 0
        // Positions in bottom_nav_menu.
        const val TAB_SEARCH = 1
    }
}
