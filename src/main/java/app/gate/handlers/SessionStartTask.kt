/*
 * Runs the blocking session-start call off the main thread and stores any returned sessionId on
 * the activity. It then posts DispatchTask kind 0 to the UI thread whether the call succeeded,
 * failed or threw.
 */
package app.gate.handlers

import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class SessionStartTask(val client: OkHttpClient, val request: Request, val activity: InitialGateActivity) : 
    Runnable {
    override fun run() {
        try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val responseData = response.body?.string() ?: "{}"
                    val returnedSession = JSONObject(responseData).optString("sessionId")
                    // optString returns an empty string when sessionId is missing, and that case,
                    // like an empty value, is stored as null.
                    activity.sessionId = if (returnedSession.isEmpty()) null else returnedSession
                }
            }
        } catch (e: Exception) {}
        activity.runOnUiThread(DispatchTask(activity, 0))
    }
}
