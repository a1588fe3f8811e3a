/*
 * Runs a blocking OkHttp call, so it belongs on a background thread. It reads the pass count and
 * activation flag from the JSON reply, then hands both to FinishWithResultTask on the UI thread,
 * which ends the ad screen.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class FetchPassStatusTask(private val client: OkHttpClient, val request:Request, val activity:AdVisualizerActivity)   : Runnable {
    override fun run() {
        // These stay 0 and false on a failed status, bad JSON or network error, so the screen
        // still finishes.
        var finalCount = 0
        var finalActivated = false
        try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // An empty body makes JSONObject throw, and the catch below keeps the
                    // defaults.
                    val json = JSONObject(response.body?.string() ?: "")
                    finalCount = json.optInt("count", 0)
                    finalActivated = json.optBoolean("passActivated", false)
                }
            }
        } catch (e: Exception) {
            // Network or parse errors fall back to the default result
        }
        
        val c = finalCount
        val a = finalActivated
        
        activity.runOnUiThread(
            FinishWithResultTask(activity,c,a))
    }
}
