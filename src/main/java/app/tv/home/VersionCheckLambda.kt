/*
 * Starts an update check by showing a checking toast and then fetching the version file
 * asynchronously with a new OkHttp client. UpdateCheckCallback handles the response or the
 * failure.
 */
package app.tv.home

import app.update.UpdateCheckCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import com.belvidor.akiyama.R

class VersionCheckLambda(private val fragment: MoreFragment2) : Function0<Unit> {
    override fun invoke(): Unit {
        fragment.showCustomToast(fragment.getString(R.string.update_checking))
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://raw.githubusercontent.com/example/app/refs/heads/main/version.json")
            .build()
        client.newCall(request).enqueue(UpdateCheckCallback(fragment))
    }
}
