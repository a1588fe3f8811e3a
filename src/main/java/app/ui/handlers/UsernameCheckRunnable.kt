/*
 * Checks on a background thread whether a username is free, and reports the result to a
 * two-argument callback on the UI thread.
 */
package app.ui.handlers

import com.belvidor.akiyama.ui.activities.login.LoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class UsernameCheckRunnable(private val client: OkHttpClient, private val request: Request, private val activity: LoginActivity, private val callback: (Boolean, String?) -> Unit) : Runnable {
    override fun run() {
        val error = try {
            val response = client.newCall(request).execute()
            response.use { resp ->
                val bodyStr = resp.body?.string() ?: "{}"
                val json = JSONObject(bodyStr)
                // A username counts as free only on a successful status with available set to
                // true. A 200 with {"available":false} gives (false, null), while an error status
                // gives false plus its status message.
                val isAvailable = resp.isSuccessful && json.optBoolean("available", false)
                activity.runOnUiThread(ResponseCallbackRunnable(callback, isAvailable, resp))
            }
            null
        } catch (e: Exception) {
            e
        }
        if (error != null) {
            // Network or JSON errors reach the callback as false with the exception's message,
            // through MultiActionRunnable kind 0.
            activity.runOnUiThread(MultiActionRunnable(0, callback, error))
        }
    }
}
