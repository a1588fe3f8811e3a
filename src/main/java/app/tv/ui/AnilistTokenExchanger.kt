/*
 * Runs a prepared AniList token request, saves the returned access token in the private
 * "wapp_auth" preferences, posts a tracker login event and shows a localized message on the
 * activity. Because execute() blocks, run() has to be called from a non-main dispatcher. Each
 * activity call is switched to Dispatchers.Main, and the finally block closes the activity whether
 * the exchange completed or threw.
 */
package app.tv.ui

import android.content.Context
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class AnilistTokenExchanger(
    private val httpClient: OkHttpClient,
    private val request: Request,
    private val activity: TvAuthQrActivity
) {
    suspend fun run() {
        try {
            val response = httpClient.newCall(request).execute()
            val body = response.body?.string()
            // A non-2xx status or an empty body skips parsing; a body without access_token makes
            // getString throw, which goes to the catch branch.
            if (response.isSuccessful && body != null && body.isNotEmpty()) {
                val json = JSONObject(body)
                val token = json.getString("access_token")
                activity.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
                    .edit().putString("anilist_token", token).apply()
                Prefs.trackerLoginEvent.postValue(true)
                withContext(Dispatchers.Main) {
                    val msg1 = LocaleHelper.onAttach(activity).getString(R.string.tracker_auth_in_progress, "AniList")
                    activity.showMessage(msg1)
                }
            } else {
                withContext(Dispatchers.Main) {
                    val msg2 = LocaleHelper.onAttach(activity).getString(R.string.tracker_auth_success, "AniList")
                    activity.showMessage(msg2)
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // The exception message may be null and is passed to the format string as it is.
                val msg3 = LocaleHelper.onAttach(activity).getString(R.string.tracker_auth_failed, "AniList", e.message)
                activity.showMessage(msg3)
            }
        } finally {
            withContext(Dispatchers.Main) {
                activity.finish()
            }
        }
    }
}
