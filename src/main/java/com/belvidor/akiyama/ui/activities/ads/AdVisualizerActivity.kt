/*
 * Runs an ad flow in three network stages. onCreate posts a session-start request on a background
 * thread. loadAdPage shows the ad page in a WebView, with a JavaScript bridge and a continue
 * button tied to a countdown. verifyAd posts the device, user, rewarded flag and session id for
 * checking. The helper tasks and listeners are all given this activity, so its public fields, such
 * as sessionId, isReadyToExit and countDownTimer, are the state they share. Back presses do
 * nothing until isReadyToExit is true; after that they start verification.
 */
package com.belvidor.akiyama.ui.activities.ads

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.ui.ads.AdCompletionBridge
import app.ui.ads.AdCountdownTimer
import app.ui.ads.AdWebViewClient
import app.ui.ads.ClickActionListener
import app.ui.ads.DeferredActionTask
import app.ui.ads.FetchPassStatusTask
import app.ui.ads.FetchSessionTask
import app.ui.ads.UiUpdateTask
import bindings.AdVisualizerBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.google.firebase.auth.FirebaseAuth
import androidx.appcompat.app.AppCompatActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class AdVisualizerActivity : AppCompatActivity() {
    /**
     * Passed unchanged as the integer argument of every helper task and listener built here.
     */
    companion object { private const val DEFAULT_VALUE = 0 }
    lateinit var binding: AdVisualizerBinding
    var isRewarded = false
    var countDownTimer: CountDownTimer? = null
    var isReadyToExit = false
    var isLoaded = false
    var sessionId: String? = null
    var isClosed = false
    var placementId = ""
    /**
     * Built when the activity is constructed. onDestroy removes it from the root view's queue, so
     * a pending post cannot run after teardown.
     */
    val timeoutRunnable = DeferredActionTask(this, DEFAULT_VALUE)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onDestroy() {
        binding.root.removeCallbacks(timeoutRunnable)
        countDownTimer?.cancel()
        // The WebView is destroyed after the timer is cancelled and before super.onDestroy, which
        // releases its page and the JavaScript bridge.
        binding.webView.destroy()
        super.onDestroy()
    }

    fun verifyAd() {
        // ANDROID_ID can come back null, so it falls back to an empty string.
        val deviceId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
        // runOnUiThread runs the task at once on the main thread, or posts it there when called
        // from another thread.
        runOnUiThread(UiUpdateTask(this, DEFAULT_VALUE))
        val url = ApiConfig.getBaseUrl()
        // This local shadows the isRewarded field, but it reads the same intent extra with the
        // same default, so the values match.
        val isRewarded = intent.getBooleanExtra("extra_is_rewarded", false)
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: ""
        val client = AuthenticatedApiClient.create(this)
        val json = org.json.JSONObject().apply {
            put("device", deviceId)
            put("uid", uid)
            put("isRewarded", isRewarded)
            // If sessionId is still null, JSONObject.put removes the key, so the body has no
            // sessionId field at all.
            put("sessionId", sessionId)
        }
        // The path is added straight after the base URL, so getBaseUrl must end with a slash.
        val request = okhttp3.Request.Builder().url("${url}api/v1/ads/verify").post(RequestBody.create("application/json; charset=utf-8".toMediaType(), json.toString())).build()
        // The task runs on its own thread, which keeps the request off the main thread.
        Thread(FetchPassStatusTask(client, request, this)).start()
    }

    fun loadAdPage() {
        binding.apply {
            loadingIndicator.visibility = View.GONE
            messageText.visibility = View.GONE
            webView.visibility = View.VISIBLE
            continueButton.visibility = View.VISIBLE
            // The button starts disabled with a 10-second wait label, so the user cannot continue
            // straight away.
            continueButton.isEnabled = false
            continueButton.text = getString(R.string.wait_seconds, 10)
        }

        // Any earlier timer is cancelled first, so calling this again does not leave two
        // countdowns running.
        countDownTimer?.cancel()
        countDownTimer = AdCountdownTimer(this).start()

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            layoutAlgorithm = android.webkit.WebSettings.LayoutAlgorithm.NORMAL
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        // The page's scripts reach the bridge as window.AndroidInterface. This only works because
        // javaScriptEnabled is set above.
        binding.webView.addJavascriptInterface(AdCompletionBridge(this), "AndroidInterface")

        val deviceId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
        val url = ApiConfig.getBaseUrl()
        val isRewarded = intent.getBooleanExtra("extra_is_rewarded", false)
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: ""

        // Gives a URL such as base + "api/v1/ads/page?device=abc&uid=u1&isRewarded=true".
        val pageUrl = "${url}api/v1/ads/page?device=${deviceId}&uid=${uid}&isRewarded=${isRewarded}"
        binding.webView.loadUrl(pageUrl)
        binding.webView.webViewClient = AdWebViewClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdVisualizerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isRewarded = intent.getBooleanExtra("extra_is_rewarded", false)
        // A missing extra leaves the defaults: false for rewarded and an empty placement id.
        placementId = intent.getStringExtra("extra_placement_id") ?: ""

        // The callback is always enabled, so back never closes the activity by default. It only
        // calls verifyAd once isReadyToExit is set.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isReadyToExit) verifyAd()
            }
        })

        binding.continueButton.setOnClickListener(ClickActionListener(this, DEFAULT_VALUE))

        val client = AuthenticatedApiClient.create(this)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        // The server sees a purpose of "rewarded" or "regular", taken from the intent flag.
        val json = org.json.JSONObject().apply { put("purpose", if (isRewarded) "rewarded" else "regular") }
        val request = okhttp3.Request.Builder().url("${ApiConfig.getBaseUrl()}api/v1/ads/session/start").post(RequestBody.create(mediaType, json.toString())).build()
        Thread(FetchSessionTask(client, request, this)).start()
    }
}
