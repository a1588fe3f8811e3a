/*
 * Trades a prepared OkHttp request for MyAnimeList access and refresh tokens, saves both in Prefs
 * and posts true to the tracker login event. It then shows a toast on the main thread: a custom
 * layout on success, and a standard toast for a failed status, a failed body or a thrown
 * exception. The activity is closed afterwards in every one of these outcomes.
 */
package app.tv.ui

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvAuthWebViewActivity
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun exchangeMalCodeForToken(client: OkHttpClient, request: Request, activity: TvAuthWebViewActivity) {
    try {
        // execute() blocks, and nothing here switches dispatcher first, so callers must run this
        // off the main thread; network errors throw into the catch below.
        val response = client.newCall(request).execute()
        val bodyStr = response.body?.string()
        // An error status, a null body or an empty body each take the else branch, and no tokens
        // are saved.
        if (response.isSuccessful && bodyStr != null && bodyStr.isNotEmpty()) {
            val json = JSONObject(bodyStr)
            // Both keys are read before anything is saved, so a body that lacks refresh_token
            // throws into the catch and stores neither token.
            val accessToken = json.getString("access_token")
            val refreshToken = json.getString("refresh_token")
            Prefs.setMalAccessToken(accessToken)
            Prefs.setMalRefreshToken(refreshToken)
            // postValue may be called from this background context; observers get the value later
            // on the main thread.
            Prefs.trackerLoginEvent.postValue(true)
            // Inflating views and showing toasts must happen on the main thread, which is why
            // these UI steps switch context.
            withContext(Dispatchers.Main) {
                val layout = activity.layoutInflater.inflate(
                    R.layout.layout_custom_toast,
                    null
                )
                layout.findViewById<TextView>(R.id.toast_text).text =
                    LocaleHelper.onAttach(activity).getString(
                        R.string.tracker_auth_in_progress,
                        "MyAnimeList"
                    )
                val myToast = Toast(activity.applicationContext)
                myToast.duration = Toast.LENGTH_LONG
                myToast.view = layout
                myToast.show()
            }
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    LocaleHelper.onAttach(activity).getString(
                        R.string.tracker_auth_success,
                        "MyAnimeList"
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    } catch (e: Exception) {
        // The exception's message is passed into the failure text and may be null.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity, LocaleHelper.onAttach(activity).getString(
                    R.string.tracker_auth_failed,
                    "MyAnimeList",
                    e.message
                ), Toast.LENGTH_LONG
            ).show()
        }
    } finally {
        // finally runs after success, the else branch and a caught exception alike, so each of
        // these paths ends by closing the activity.
        withContext(Dispatchers.Main) {
            activity.finish()
        }
    }
}
