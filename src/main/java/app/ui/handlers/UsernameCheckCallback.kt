/*
 * Each step runs only after the previous one succeeds, and each failure path ends in fail. The
 * device check runs on a new thread. The account-creation listener is bound to the activity, so
 * the Task API drops it once the activity stops.
 */
package app.ui.handlers

import android.provider.Settings
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import okhttp3.Request
import java.net.URLEncoder

/**
 * Continues registration once the username check answers: asks whether this device may register
 * another account, creates the account, stores its username and hands over to
 * RegisterAccountListener.
 */
internal class UsernameCheckCallback(
    private val activity: LoginActivity,
    private val email: String,
    private val username: String,
    private val password: String
) : (Boolean, String?) -> Unit {
    override fun invoke(available: Boolean, message: String?) {
        if (!available) {
            fail(message)
            return
        }
        // A missing Android ID becomes an empty string, which is still URL-encoded and sent as the
        // query parameter.
        val androidId = Settings.Secure.getString(activity.contentResolver, "android_id") ?: ""
        val request = Request.Builder()
            .url("${ApiConfig.getBaseUrl()}api/v1/auth/can-register?androidId=${URLEncoder.encode(androidId, "UTF-8")}")
            .get()
            .build()
        // When the device check refuses, fail is called with no message, so the generic error text
        // is shown.
        Thread(RegisterCheckRunnable(AuthenticatedApiClient.create(activity), request, activity) { canRegister ->
            if (canRegister) createAccount(androidId) else fail(null)
        }).start()
    }

    private fun createAccount(androidId: String) {
        // A failed task, or a result without a user, ends in fail with the task's exception
        // message, or with the generic text when there is none.
        activity.auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity) { task ->
            val user = if (task.isSuccessful) task.result?.user else null
            if (user == null) {
                fail(task.exception?.message)
                return@addOnCompleteListener
            }
            val profile = mapOf<String, Any>("username" to username, "email" to email)
            // SetOptions.merge writes only username and email and keeps any other fields already
            // in the user document. The cast only changes the task's type argument so that
            // RegisterAccountListener can be attached to it.
            @Suppress("UNCHECKED_CAST")
            (FirebaseFirestore.getInstance().collection("users").document(user.uid)
                .set(profile, SetOptions.merge()) as Task<Any>)
                .addOnCompleteListener(RegisterAccountListener(activity, androidId, user))
        }
    }

    /**
     * Shared end of every failed step: it clears the loading state first and falls back to the
     * generic error string when the message is null.
     */
    private fun fail(message: String?) {
        activity.setLoading(false)
        activity.showError(message ?: activity.getString(R.string.err_generic))
    }
}
