/*
 * OkHttp callback that turns the version request into one UI action. Network failures, non-2xx
 * responses and unreadable or incomplete JSON each post an ErrorToastRunnable; a parsed body posts
 * UpdateDialogRunnable. Every hop uses runOnUiThread because OkHttp runs callbacks off the main
 * thread.
 */
package app.update

import app.tv.home.MoreFragment2
import app.tv.home.ErrorToastRunnable
import app.tv.home.UpdateDialogRunnable
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * The TV More tab's version check: reads version.json and hands the result to
 * UpdateDialogRunnable on the main thread.
 */
class UpdateCheckCallback(private val fragment: MoreFragment2) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // activity is null once the fragment is detached, and the error is then dropped.
        fragment.activity?.runOnUiThread(ErrorToastRunnable(fragment, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the early return and the caught
        // exception.
        response.use {
            if (!response.isSuccessful) {
                fragment.activity?.runOnUiThread(ErrorToastRunnable(fragment, IOException(response.code.toString())))
                return
            }
            try {
                val json = JSONObject(response.body!!.string())
                fragment.activity?.runOnUiThread(
                    UpdateDialogRunnable(
                        json.getInt("version_code"),
                        fragment,
                        json.getString("version_name"),
                        json.getString("changelog"),
                        json.getString("url")
                    )
                )
            } catch (e: Exception) {
                fragment.activity?.runOnUiThread(ErrorToastRunnable(fragment, IOException(e.message)))
            }
        }
    }
}
