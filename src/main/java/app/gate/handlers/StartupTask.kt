/*
 * Runs a blocking OkHttp call off the main thread for the gate screen and reports the outcome on
 * the UI thread: a successful response posts UiTask kind 0, a non-success status posts
 * DeferredRunnable kind 1, and any exception posts ViewTask kind 0. Every kind other than 0 throws
 * UnsupportedOperationException.
 */
package app.gate.handlers

import app.tasks.DeferredRunnable
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * For kind 0, first, second and third must be the client, the request and the gate activity, in
 * that order; any other types throw ClassCastException in run.
 */
class StartupTask(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val client = first as OkHttpClient
                val request = second as Request
                val activity = third as InitialGateActivity
                try {
                    // use closes the response on every branch, including when posting the
                    // follow-up task throws.
                    client.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            activity.runOnUiThread(UiTask(activity, 0))
                        } else {
                            activity.runOnUiThread(DeferredRunnable(activity, 1))
                        }
                    }
                } catch (e: Exception) {
                    activity.runOnUiThread(ViewTask(activity, 0))
                }
            }
            else -> {
                // Stood for emoji2's background metadata loader, which emoji2 keeps package-private.
                throw UnsupportedOperationException("emoji2 BackgroundDefaultLoader is package-private")
            }
        }
    }
}
