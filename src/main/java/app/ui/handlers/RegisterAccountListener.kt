/*
 * Runs when a task completes, whether it succeeded or not. If an androidId is present, it posts
 * the androidId and uid to the register-account endpoint, and it always registers the device
 * through DeviceLimitManager. RequestRunnable sends that POST on its own thread and discards both
 * the response and any error.
 */
package app.ui.handlers

import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class RegisterAccountListener(private val activity: LoginActivity, private val androidId: String, private val user: com.google.firebase.auth.FirebaseUser) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        val uid = user.uid
        // An empty androidId skips the POST but not the device registration below.
        if (androidId.isNotEmpty()) {
            val baseUrl = ApiConfig.getBaseUrl()
            val client = AuthenticatedApiClient.create(activity)
            val m = "application/json; charset=utf-8".toMediaType()
            val body = JSONObject().apply {
                put("androidId", androidId)
                put("uid", uid)
            }
            val reqBody = body.toString().toRequestBody(m)
            // No slash is added before the path, so the base URL must end with one.
            val request = Request.Builder().url(baseUrl + "api/v1/auth/register-account").post(reqBody).build()
            Thread(RequestRunnable(0, client, request)).start()
        }
        DeviceLimitManager.registerDevice(activity, DeviceLimitCallback(activity))
    }
}
