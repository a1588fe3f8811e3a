/*
 * OkHttp callback for redeeming a premium code: any 2xx reply activates premium, and otherwise the
 * JSON errorCode picks the message. Every result is posted to the UI thread through the fragment's
 * activity, so nothing is shown once the fragment is detached.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import com.belvidor.akiyama.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import app.tasks2.FragmentErrorTask
import app.tasks2.FragmentMessageTask

class VerifyCodeCallback(private val fragment: MoreFragment) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        fragment.activity?.runOnUiThread(FragmentErrorTask(1, fragment, e))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            // The body is read before the status check, and a null body becomes an empty string.
            val responseData = response.body?.string().orEmpty()
            if (response.isSuccessful) {
                fragment.activity?.runOnUiThread(PremiumActivationRunnable(fragment))
            } else {
                // An empty or non-JSON body makes JSONObject throw, which leaves errorCode empty.
                // Only an exact "INVALID_CODE" gets the specific message, and everything else gets
                // the generic error.
                val errorCode = try {
                    val json = JSONObject(responseData)
                    json.optString("errorCode", "")
                } catch (_: Exception) {
                    ""
                }
                val message = when (errorCode) {
                    "INVALID_CODE" -> fragment.getString(R.string.premium_invalid_code)
                    else -> fragment.getString(R.string.premium_error)
                }
                fragment.activity?.runOnUiThread(FragmentMessageTask(1, fragment, message))
            }
        }
    }
}
