package app.gate.handlers

import androidx.emoji2.text.EmojiCompatInitializer
import app.tasks.DeferredRunnable
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ThreadPoolExecutor

/**
 * The three untyped arguments are cast according to kind.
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
                    // 2xx posts UiTask 0, non-2xx posts DeferredRunnable 1, and a thrown exception
                    // posts ViewTask 0. All run on the UI thread because they touch views.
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
                val loader = first as EmojiCompatInitializer.b_2
                val callback = second as androidx.emoji2.text.d_2.h_2
                val executor = third as ThreadPoolExecutor
                try {
                    val config = androidx.emoji2.text.a_2.a(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.a as androidx.emoji2.text.g_2.b_2
                    // Written under the loader's lock d, the same lock DispatchTask takes when
                    // reading loader state.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    config.a.a(androidx.emoji2.text.e_2(callback, executor))
                } catch (t: Throwable) {
                    callback.a(t)
                    executor.shutdown()
                }
            }
        }
    }
}
