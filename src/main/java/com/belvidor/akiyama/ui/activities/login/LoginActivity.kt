/*
 * Shows a form that works in either login or registration mode and offers a helper that posts an
 * ad-verification reset to the backend. onCreate inflates the layout and looks up each required
 * view by id. If all are found, it builds the binding, attaches the listeners and applies the mode
 * read from the extra_is_register intent extra; otherwise it throws. isRegister picks the mode,
 * and updateModeUi, setLoading and showError all change the form through the shared binding. They
 * must not run before onCreate has assigned that binding. resetAdVerification uses the activity's
 * FirebaseAuth user and sends its request on a separate thread.
 */
package com.belvidor.akiyama.ui.activities.login

import app.binding.LoginFormBinding

import app.ui.handlers.ActionClickListener
import app.ui.handlers.SubmitClickListener
import app.ui.handlers.ViewClickHandler

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import androidx.appcompat.app.AppCompatActivity

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate, once every required view has been found; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoginFormBinding
    /**
     * False means login mode; updateModeUi reads it to decide which fields and texts to show.
     */
    var isRegister = false
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    init {
        FirebaseFirestore.getInstance()
    }

    val allowedDomains: Set<String> = setOf(
        "gmail.com", "hotmail.com", "outlook.com", "live.com",
        "yahoo.com", "icloud.com", "proton.me", "protonmail.com",
        "aol.com", "mail.com", "zoho.com"
    )

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * While loading, the submit button is disabled and dimmed to half opacity, so the form cannot
     * be submitted again until loading is set back to false.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.submitButton.isEnabled = false
            binding.submitButton.alpha = 0.5f
        } else {
            binding.progressBar.visibility = View.GONE
            binding.submitButton.isEnabled = true
            binding.submitButton.alpha = 1.0f
        }
    }

    /**
     * The message stays visible until updateModeUi hides it.
     */
    fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    /**
     * Clears any shown error first, so switching modes never leaves a stale message. Only register
     * mode shows the confirm-password field and divider, and the helper text then invites the user
     * to the other mode.
     */
    fun updateModeUi() {
        binding.errorText.visibility = View.GONE
        if (isRegister) {
            binding.linkText.text = getString(R.string.register)
            binding.confirmPasswordLayout.visibility = View.VISIBLE
            binding.dividerView.visibility = View.VISIBLE
            binding.submitButton.text = getString(R.string.register)
            binding.helperText.text = getString(R.string.already_have_account)
        } else {
            binding.linkText.text = getString(R.string.login)
            binding.confirmPasswordLayout.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.submitButton.text = getString(R.string.login)
            binding.helperText.text = getString(R.string.dont_have_account)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Binds each view in turn; on the first missing one, id holds its resource id
        var id = R.id.back_button
        // The body runs at most once: a break jumps to the throw below, and the return after a
        // full bind skips it.
        do {
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, id) ?: break
            id = R.id.submit_button
            val submitButton = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: break
            id = R.id.email_input
            val emailInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.password_input
            val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.confirm_password_input
            val confirmPasswordInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.logo_image
            // These views are only checked for presence; they are not passed to the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.header_image
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.divider_view
            val dividerView = ViewBindings.findChildViewById<View>(view, id) ?: break
            id = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: break
            id = R.id.email_layout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.password_layout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.confirm_password_layout
            val confirmPasswordLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break
            id = R.id.form_container
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) break
            id = R.id.error_text
            val errorText = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.helper_text
            val helperText = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.link_text
            val linkText = ViewBindings.findChildViewById<TextView>(view, id) ?: break

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = LoginFormBinding(
                root, backButton, submitButton,
                emailInput, passwordInput, confirmPasswordInput, dividerView, progressBar,
                confirmPasswordLayout, errorText, helperText, linkText
            )
            setContentView(root)
            binding.backButton.setOnClickListener(ActionClickListener(this, 0))
            binding.helperText.setOnClickListener(ViewClickHandler(this, 0))
            binding.helperText.text = getString(R.string.dont_have_account)
            isRegister = intent.getBooleanExtra("extra_is_register", false)
            // Runs after binding is assigned and isRegister is read, so the texts and visibility
            // match the requested mode.
            updateModeUi()
            binding.submitButton.setOnClickListener(SubmitClickListener(this, 0))
            return
        } while (false)
        // getResourceName turns the id left by the failed lookup into its full resource name for
        // the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        const val DEFAULT_MODE = 0

        // Posts the device id and the signed-in user's uid with a reset flag to the ads verify endpoint
        @JvmStatic
        fun resetAdVerification(activity: LoginActivity) {
            // With no signed-in user nothing is sent.
            val user = activity.auth.currentUser
            if (user != null) {
                val str = Settings.Secure.getString(activity.contentResolver, "android_id") ?: ""
                val baseUrl = ApiConfig.getBaseUrl()
                val client: OkHttpClient = AuthenticatedApiClient.create(activity)
                val json = JSONObject()
                json.put("device", str)
                json.put("uid", user.uid)
                json.put("reset", true)
                val mediaType: MediaType = "application/json; charset=utf-8".toMediaType()
                val body: RequestBody = json.toString().toRequestBody(mediaType)
                // The path is appended with no separator, so the base URL must end with a slash.
                val request = Request.Builder().url(baseUrl + "api/v1/ads/verify").post(body).build()
                // execute is synchronous, so it runs on a new thread to keep it off the main
                // thread. The response is closed at once to release its connection, since its
                // content is not read.
                Thread(Runnable { client.newCall(request).execute().close() }).start()
            }
        }
    }
}
