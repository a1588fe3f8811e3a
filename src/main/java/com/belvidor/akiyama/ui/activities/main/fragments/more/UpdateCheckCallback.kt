/*
 * OkHttp callback for the update check: it parses the JSON reply on the network thread and hands
 * each outcome to the UI thread through the fragment's activity. A failed call posts
 * DispatchRunnable with the exception. A usable reply posts UpdateDialogRunnable with the parsed
 * fields. A non-2xx status, or JSON that is unreadable or missing a key, posts MoreTaskRunner with
 * 0. If the fragment is detached, activity is null and nothing is posted.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import app.callbacks.DispatchRunnable
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class UpdateCheckCallback(private val fragment: MoreFragment) :  Callback {
    override fun onFailure(call: Call, e: IOException) {
        fragment.activity?.runOnUiThread(DispatchRunnable(4, fragment, e))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (response.isSuccessful) {
                try {
                    val responseData = response.body?.string()
                    // A successful reply with a null body posts nothing at all.
                    if (responseData != null) {
                        val json = JSONObject(responseData)
                        val remoteVersionCode = json.getInt("version_code")
                        val remoteVersionName = json.getString("version_name")
                        val downloadUrl = json.getString("url")
                        val changelog = json.getString("changelog")

                        fragment.activity?.runOnUiThread(UpdateDialogRunnable(remoteVersionCode, fragment, remoteVersionName, changelog, downloadUrl))
                    }
                } catch (_: Exception) {
                    fragment.activity?.runOnUiThread(MoreTaskRunner(fragment, 0))
                }
            } else {
                fragment.activity?.runOnUiThread(MoreTaskRunner(fragment, 0))
            }
        }
    }
}
