/*
 * Passes a result to a two-argument callback, adding the HTTP status message only when the
 * response was not successful.
 */
package app.ui.handlers

import okhttp3.Response

internal class ResponseCallbackRunnable(private val callback: (Boolean, String?) -> Unit, private val success: Boolean, private val response: Response) : Runnable {
    override fun run() {
        val failureMsg = if (response.isSuccessful) null else response.message
        callback(success, failureMsg)
    }
}
