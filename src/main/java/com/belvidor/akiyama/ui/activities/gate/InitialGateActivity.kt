/*
 * Decides at launch whether to show a gate screen or go straight to MainActivity: television
 * devices and users with the premium or ad-free flag are forwarded at once. Otherwise it inflates
 * the gate layout and hands each button a listener built from this activity and an action number.
 * verifySession posts the stored sessionId as JSON to the startup-verify endpoint on a new thread,
 * but only once verificationReady is true. No line here sets verificationReady, sessionId or
 * finishBlocked, so they keep their defaults unless code holding this activity changes them.
 */
package com.belvidor.akiyama.ui.activities.gate

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.InitialGateBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.MainActivity
import app.gate.handlers.ClickHandler
import app.gate.handlers.StartupTask
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import app.tasks.MultiActionClickListener

class InitialGateActivity : AppCompatActivity() {

    /**
     * Assigned only when the gate is shown, so reading it after the early redirect in onCreate
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var binding: InitialGateBinding
    /**
     * Set to true when verifySession finds no session; nothing in this class reads it.
     */
    var sessionMissing = false
    /**
     * While true, both the dispatcher callback and onKeyDown swallow back presses instead of
     * finishing.
     */
    var finishBlocked = false
    var sessionId: String? = null
    /**
     * Guards verifySession: while false every call returns immediately with no request and no
     * button change.
     */
    var verificationReady = false

    /**
     * Resources resolve through the context returned by LocaleHelper.onAttach, so the strings
     * fetched with getString come from that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    // Sends the current session to the startup verification endpoint, or re-enables the button when there is none.
    fun verifySession() {
        if (!verificationReady) return
        // Copied into a local val so the null check smart-casts to String; the mutable property
        // itself could not be smart-cast.
        val sessionId = this.sessionId
        if (sessionId == null) {
            // Records the missing session before the button is handed back to the user, so the
            // flag is set even though no request is made.
            sessionMissing = true
            binding.continueButton.isEnabled = true
            binding.continueButton.text = getString(R.string.gate_continue)
            return
        }
        // The path is appended with plain concatenation, so the base must end in a slash;
        // otherwise the last base segment and "api" run together.
        val baseUrl = ApiConfig.getBaseUrl()
        val client = AuthenticatedApiClient.create(this)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        // Produces a one-field object such as {"sessionId":"abc"}; JSONObject takes care of
        // quoting and escaping the value.
        val json = JSONObject().apply { put("sessionId", sessionId) }.toString()
        val body = RequestBody.create(mediaType, json)
        val request = Request.Builder()
            .url(baseUrl + "api/v1/ads/startup-verify")
            .post(body)
            .build()
        // The request runs off the main thread, where Android would throw
        // NetworkOnMainThreadException; the task gets this activity and action 0.
        Thread(StartupTask(client, request, this, 0)).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The redirect is checked before any layout is inflated, so forwarded users never see the
        // gate.
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            Prefs.isPremiumActive || Prefs.isAdFreeActive) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish removes the gate from the back stack and return skips the binding and
            // listener setup below.
            finish()
            return
        }

        binding = InitialGateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The callback is registered as enabled, so it always takes over back navigation from the
        // default behaviour.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!finishBlocked) finish()
            }
        })

        binding.secondaryButton.setOnClickListener(ClickHandler(this, 0))
        binding.continueButton.setOnClickListener(MultiActionClickListener(this, 1))
    }

    /**
     * Hardware back keys are consumed with true whether or not the activity finishes, so the
     * default handling never runs for them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!finishBlocked) finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
