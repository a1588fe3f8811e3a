/*
 * Exchanges a MyAnimeList authorization code for tokens by running the given OkHttp request,
 * saving the access and refresh tokens from the JSON reply through saveMalTokens, and reporting
 * the result. The call and parsing run on the caller's dispatcher, while each message and the
 * final finish() switch to Dispatchers.Main. Success, an HTTP failure or an exception each show
 * one message, and the activity is finished afterwards in all three cases.
 */
package app.tv.ui

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

suspend fun TvAuthQrActivity.exchangeMalCodeForToken(
    client: OkHttpClient,
    request: Request
) {
    try {
        val response: Response = client.newCall(request).execute()
        val body: String? = response.body?.string()

        // Success needs both a 2xx status and a non-empty body, so an empty 200 reply shows the
        // failure message.
        if (response.isSuccessful && !body.isNullOrEmpty()) {
            val json = JSONObject(body)
            // getString throws JSONException when either key is absent; the catch turns that into
            // the error message, so tokens are saved only when both are present.
            val accessToken = json.getString("access_token")
            val refreshToken = json.getString("refresh_token")
            saveMalTokens(accessToken, refreshToken)
            withContext(Dispatchers.Main) {
                val appContext = LocaleHelper.onAttach(this@exchangeMalCodeForToken)
                showMessage(
                    appContext.getString(
                        R.string.tracker_auth_success,
                        "MyAnimeList"
                    )
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                val appContext = LocaleHelper.onAttach(this@exchangeMalCodeForToken)
                showMessage(
                    appContext.getString(
                        R.string.tracker_auth_failed,
                        "MyAnimeList"
                    )
                )
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            val appContext = LocaleHelper.onAttach(this@exchangeMalCodeForToken)
            showMessage(
                appContext.getString(
                    R.string.error_tracker_auth,
                    "MyAnimeList",
                    e.message
                )
            )
        }
    } finally {
        // The activity is closed whatever the outcome
        withContext(Dispatchers.Main) {
            finish()
        }
    }
}
