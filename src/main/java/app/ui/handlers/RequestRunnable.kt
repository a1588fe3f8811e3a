package app.ui.handlers

import L8.L_2
import W7.x_2
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.io.use

/**
 * kind 0 makes a blocking HTTP call. Any other kind hands a call with item to queue.b.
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
                val queue = first as x_2
                val item = second as L_2
                queue.b.b(Runnable { queue.a(item) })
            }
        }
    }
}
