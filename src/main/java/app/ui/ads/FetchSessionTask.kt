/*
 * Blocking request, run off the UI thread, that stores the server's sessionId on the ad screen. It
 * then starts the ad load through AdLoadTask kind 0 on the UI thread, whether the request
 * succeeded or not.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class FetchSessionTask(private val client: OkHttpClient, private val request:Request, private val activity:AdVisualizerActivity) : Runnable{
    override fun run() {
        try {
            client.newCall(request).execute().use { resp ->
                if (resp.isSuccessful) {
                    val body = resp.body?.string() ?: "{}"
                    val sid = JSONObject(body).optString("sessionId")
                    // optString gives an empty string for a missing key, and that is stored as
                    // null.
                    activity.sessionId = if (sid.isNullOrEmpty()) null else sid
                }
            }
        } catch (e: Exception) {
            // Without a session the ad is loaded anyway
        }
        activity.runOnUiThread(AdLoadTask(activity, 0))
    }
}
