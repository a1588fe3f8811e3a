/*
 * Exchanges a MyAnimeList authorization code for tokens by running the given request, saves both
 * tokens to Prefs and signals a tracker login. It then shows a toast for success, for a rejected
 * or empty response, or for any thrown error. The network call and JSON parsing run on the calling
 * dispatcher; only the toast work is switched to the main thread.
 */
package com.belvidor.akiyama.ui.activities.main

import android.widget.TextView
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun ExchangeMalCodeCoroutine(client: OkHttpClient, request: Request, activity: MainActivity) {
    try {
        // execute() blocks until the response arrives, so the caller must not be on the main
        // thread.
        val response = client.newCall(request).execute()
        val jsonData = response.body?.string()
        if (response.isSuccessful && !jsonData.isNullOrEmpty()) {
            val json = JSONObject(jsonData)
            // Both keys are read before either is saved, so a missing key throws to the catch with
            // nothing stored.
            val accessToken = json.getString("access_token")
            val refreshToken = json.getString("refresh_token")
            Prefs.setMalAccessToken(accessToken)
            Prefs.setMalRefreshToken(refreshToken)
            // postValue lets this signal be sent from a background thread.
            Prefs.trackerLoginEvent.postValue(true)
            withContext(Dispatchers.Main) {
                val layout = activity.layoutInflater.inflate(R.layout.popup_tracker_sync, null)
                layout.findViewById<TextView>(R.id.popup_tracker_status).text =
                    LocaleHelper.onAttach(activity).getString(R.string.tracker_successfully, "MyAnimeList")
                val toast = Toast(activity.applicationContext)
                toast.duration = Toast.LENGTH_LONG
                toast.view = layout
                toast.show()
            }
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    LocaleHelper.onAttach(activity).getString(R.string.tracker_not_logged_in, "MyAnimeList"),
                    Toast.LENGTH_LONG
                ).show()
            }

        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity,
                LocaleHelper.onAttach(activity).getString(R.string.tracker_login_error, "MyAnimeList", e.message),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
