/*
 * Checks on a background thread whether registration is allowed, and passes the answer to a
 * boolean callback on the UI thread.
 */
package app.ui.handlers

import com.belvidor.akiyama.ui.activities.login.LoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class RegisterCheckRunnable(private val client: OkHttpClient, private val request: Request, private val activity: LoginActivity, private val callback: (Boolean) -> Unit) : Runnable {
    override fun run() {
        val error = try {
            val response = client.newCall(request).execute()
            response.use { resp ->
                val bodyStr = resp.body?.string() ?: "{}"
                val json = JSONObject(bodyStr)
                // A missing key or an empty body counts as allowed: "{}" gives true, while
                // {"canRegister":false} gives false.
                val canRegister = json.optBoolean("canRegister", true)
                activity.runOnUiThread(CallbackInvoker(callback, canRegister))
            }
            null
        } catch (e: Exception) {
            e
        }
        if (error != null) {
            // A failed call or an unparsable body also reaches the callback as true, through
            // TaskRunnable kind 0.
            activity.runOnUiThread(TaskRunnable(callback, 0))
        }
    }
}
