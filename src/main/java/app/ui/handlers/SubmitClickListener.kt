/*
 * Handles submit clicks. Kind 0 validates a LoginActivity's form. In register mode it checks the
 * username and the email domain, then starts a username availability request on a new thread whose
 * answer goes to UsernameCheckCallback. In sign-in mode it calls Firebase email sign-in and lets
 * MultiCallbackListener handle the outcome. Any other kind closes a TvSubtitleSettingsActivity,
 * and each failed check shows one error and stops.
 */
package app.ui.handlers

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import okhttp3.Request
import java.net.URLEncoder
import java.util.Locale

internal class SubmitClickListener(private val target: androidx.appcompat.app.AppCompatActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as LoginActivity
                val binding = activity.binding
                // The email and the third field, which is used as the username below, are trimmed.
                // The password is not trimmed, so surrounding spaces stay part of it.
                val email = binding.emailInput.text?.toString()?.trim() ?: ""
                val password = binding.passwordInput.text?.toString() ?: ""
                val confirmPassword = binding.confirmInput.text?.toString()?.trim() ?: ""
                // Any earlier error is hidden before the checks run again.
                binding.errorText.visibility = View.GONE
                if (email.isEmpty() || password.isEmpty()) {
                    val msg = activity.getString(R.string.err_empty)
                    activity.showError(msg)
                    return
                }
                if (activity.isRegister) {
                    if (confirmPassword.isEmpty()) {
                        val msg2 = activity.getString(R.string.err_username_empty)
                        activity.showError(msg2)
                        return
                    }
                    // For example, "ab" is rejected and "abc" passes.
                    if (confirmPassword.length < 3) {
                        val msg3 = activity.getString(R.string.err_username_short)
                        activity.showError(msg3)
                        return
                    }
                    val parts = email.split("@")
                    if (parts.size != 2 || parts[1].lowercase(Locale.ROOT) !in activity.allowedDomains) {
                        val msg4 = activity.getString(R.string.err_domain_not_allowed)
                        activity.showError(msg4)
                        return
                    }
                    activity.setLoading(true)
                    val usernameCallback = UsernameCheckCallback(activity, email, confirmPassword, password)
                    val baseUrl = ApiConfig.getBaseUrl()
                    val client = AuthenticatedApiClient.create(activity)
                    // The username is URL-encoded for the query string, so a space is sent as +.
                    val encoded = URLEncoder.encode(confirmPassword, "UTF-8")
                    val request = Request.Builder()
                        .url("${baseUrl}api/v1/auth/username-available?username=$encoded")
                        .get()
                        .build()
                    val checkUsernameRunnable = UsernameCheckRunnable(client, request, activity, usernameCallback)
                    // The blocking HTTP call runs off the UI thread, and UsernameCheckRunnable
                    // posts the result back.
                    Thread(checkUsernameRunnable).start()
                } else {
                    activity.setLoading(true)
                    val auth = activity.auth
                    val user = auth.currentUser
                    // An anonymous session is signed out before email sign-in, while a
                    // non-anonymous user is left as is.
                    if (user != null && user.isAnonymous) {
                        auth.signOut()
                    }
                    // Email/password sign-in request
                    auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(activity, MultiCallbackListener(activity, 0))
                }
            }
            else -> {
                val activity = target as TvSubtitleSettingsActivity
                activity.finish()
            }
        }
    }
}
