package app.ui.handlers

import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.io.use

/**
 * kind 0 makes a blocking HTTP call. Any other kind stood for a Firestore stream queue.
 */
internal class RequestRunnable(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val client = first as OkHttpClient
                val request = second as Request
                try {
                    val resp = client.newCall(request).execute()
                    // use closes the response, releasing the connection even though the body is
                    // never read.
                    resp.use { /* ignore */ }
                } catch (_: Exception) {
                    // Ignore errors for registration API call
                }
            }
            else -> {
                // Stood for Firestore's stream queue, which Firestore keeps internal.
                throw UnsupportedOperationException("Firestore stream queue is internal")
            }
        }
    }
}
